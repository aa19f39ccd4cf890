package com.zennetor.tt.library;

/**
 * Entry of Cache's timestampList: the cache key of a page and the time it was stored.
 */
public class CachePageTime {

	private String url;
	private long timestamp;

	public CachePageTime(String url, long timestamp) {
		this.url = url;
		this.timestamp = timestamp;
	}

	public String getUrl() {
		return url;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
