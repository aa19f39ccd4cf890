/*
 * Keeps a time-limited cache of parsed pages keyed by URL, plus a CSS cache that is never pruned.
 * loadCache prefetches the pages and subpages next to the shown page. It then fetches every link
 * in the shown page's HTML that starts with the channel's URL prefix, and stops once the user
 * moves to another page or stopThread is set. loadUrl fills pageCache and timestampList together,
 * and cleanCache and forceClean empty them together; the order of timestampList decides what is
 * evicted first.
 */
package com.zennetor.tt.library;

import android.net.ConnectivityManager;

import com.zennetor.tt.library.channel.ChannelParser;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Http;
import com.zennetor.tt.library.unit.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cache {

	private static final long CACHE_TIME = 1000 * 60 * 5; // 5 minuter
	/**
	 * Keyed by the URL with the subpage suffix that loadUrl builds, not by the URL that is
	 * fetched.
	 */
	private Map<String, Page> pageCache = Collections.synchronizedMap(new HashMap<String, Page>());
	/**
	 * loadUrl only appends and removals only happen at the front or by clear, so index 0 is always
	 * the oldest entry; cleanCache depends on this.
	 */
	private List<CachePageTime> timestampList = Collections.synchronizedList(new ArrayList<CachePageTime>());
	private Map<String, String> cssCache = Collections.synchronizedMap(new HashMap<String, String>());
	
	/**
	 * Page cap, rewritten on every loadCache call: 20 for channel ids starting with "su",
	 * otherwise 40.
	 */
	private static int cache_pages_max_number = 40;
	
	/**
	 * Passed to Http.executeHttpGet for every page and CSS fetch.
	 */
	public static ConnectivityManager conMgr;
	public static Cache cache;
	/**
	 * Page and subpage numbers the user has viewed, appended by PageChanger.changePage and cleared
	 * on channel change.
	 */
	public static ArrayList<Page> navigationHistory;
	
	public static String imageCacheDirectory;
	public static String cachePath;
	/**
	 * Last URL given to loadCSS, set even when the fetch fails.
	 */
	public static String cssUrl;

	// Laddar in intilliggande sidor o länkade sidor
	public void loadCache(PageChanger contextChanger, String body, String channelName, int page, int subPageNumber) {

		if (Channel.channel.id.startsWith("su")) {
			cache_pages_max_number = 20;
		}
		else {
			cache_pages_max_number = 40;
		}

		// A null body skips all prefetching, including the adjacent pages.
		if (body != null) {
			cleanCache();
			loadAdjacentPages(contextChanger, channelName, page, subPageNumber);

			int tablePos = body.indexOf("href=");
			int beginPos = tablePos;
			// delta skips the six characters of href=" to reach the URL; for <a href="101.html">
			// href sits at index 3, delta is 9, and the URL runs to the quote at 17, giving
			// "101.html".
			int delta = beginPos + 6;
			// Alla länkar med kanalens prefix laddas så länge samma sida visas
			while (!PageChanger.stopThread && tablePos > 0 && page == Page.currentPage.pageNumber && subPageNumber == Page.currentPage.subPageNumber && channelName == Channel.channel.id) {
				cleanCache();
				// A later double quote wins over a nearer single quote; a single quote is searched
				// for only when no double quote remains.
				if (body.indexOf("\"", beginPos + 6) != -1) {
					beginPos = body.indexOf("\"", beginPos + 6);
				}
				else {
					beginPos = body.indexOf("'", beginPos + 6);
				}
				// No closing quote anywhere after this link: no later link can end either.
				if (beginPos == -1) {
					break;
				}
				String url = body.substring(delta, beginPos);
				// Empty URLs and # anchors are skipped, and only links under the channel's prefix
				// are fetched, always as subpage 1.
				if (url.length() > 0 && url.charAt(0) != '#') {
					if (url != null && url.startsWith(Channel.channel.urlPrefix)) {
						loadUrl(url, 1);
					}
				}
				tablePos = body.indexOf("href=", tablePos + 1);
				beginPos = tablePos;
				delta = beginPos + 6;
			}
		}
	}

	/**
	 * Fetches the next and previous page (subpage 1), then the next and previous subpage. The
	 * guard is repeated before each fetch because loadUrl may block on the network, and the user
	 * may move on or stopThread may be set in the meantime.
	 */
	public void loadAdjacentPages(PageChanger contextChanger, String channelName, int page, int subPageNumber) {

		if (!PageChanger.stopThread && channelName == Channel.channel.id && page == Page.currentPage.pageNumber && subPageNumber == Page.currentPage.subPageNumber) {
			loadUrl(ChannelParser.composeUrl(Page.currentPage.nextPage, 1), 1);
		}
		if (!PageChanger.stopThread && channelName == Channel.channel.id &&  page == Page.currentPage.pageNumber && subPageNumber == Page.currentPage.subPageNumber) {
			loadUrl(ChannelParser.composeUrl(Page.currentPage.previousPage, 1), 1);
		}

		if (!PageChanger.stopThread && channelName == Channel.channel.id && page == Page.currentPage.pageNumber && subPageNumber == Page.currentPage.subPageNumber) {
			loadUrl(ChannelParser.composeUrl(Page.currentPage.pageNumber, Page.currentPage.nextSubPage), Page.currentPage.nextSubPage);
		}
		if (!PageChanger.stopThread && channelName == Channel.channel.id && page == Page.currentPage.pageNumber && subPageNumber == Page.currentPage.subPageNumber) {
			loadUrl(ChannelParser.composeUrl(Page.currentPage.pageNumber, Page.currentPage.previousSubPage), Page.currentPage.previousSubPage);
		}
	}

	/**
	 * With separator "-" and subpage 2, ".../101" is cached as ".../101-2"; when the separator is
	 * null, equals "url without subpage" or already occurs in the url, "_subpage=2" is appended
	 * instead. The fetch uses the plain url.
	 */
	public void loadUrl(String url, int subPageNumber) {
		// Taken before the fetch, so download time counts toward the page's age.
		Date date = new Date();
		cleanCache();
		String pageUrl = url;
		if (!Channel.channel.withSubpage && url != null) {
			if (Channel.channel.subpageSeparator != null && !Channel.channel.subpageSeparator.equals("url without subpage") && url.indexOf(Channel.channel.subpageSeparator) == -1) {
				pageUrl = url + Channel.channel.subpageSeparator + subPageNumber;
			}
			else {
				pageUrl = url + "_subpage=" + subPageNumber;
			}
		}
		if (!pageCache.containsKey(pageUrl)) {
			try {
				String body = Http.executeHttpGet(url, conMgr);
				int pageNumber = Page.resolvePageNumber(url);

				// Only pages 100 to 899 are stored; another number, a null body or an exception
				// leaves nothing cached, so getPage then returns null.
				if (pageNumber >= 100 && pageNumber <= 899) {
					Page page = ChannelParser.parseChannel(body, pageNumber, subPageNumber);
					if (body != null) {
						pageCache.put(pageUrl, page);
						CachePageTime cachePageTime = new CachePageTime(pageUrl, date.getTime());
						timestampList.add(cachePageTime);
					}
				}
			}
			catch (Exception e) {

			}
		}
	}

	public Page getPage(String url) {
		return Collections.synchronizedMap(pageCache).get(url);
	}


	/**
	 * Prunes first, so an expired page reports false.
	 */
	public boolean pageCached(String url) {
		cleanCache();
		return Collections.synchronizedMap(pageCache).containsKey(url);
	}

	/**
	 * Synchronizing on the list itself takes the same lock its synchronized wrapper uses.
	 */
	public void cleanCache() {
		Date date = new Date();
		boolean autoRemoved;
		// Sidor äldre än CACHE_TIME tas bort
		synchronized (timestampList) {
			do {
				autoRemoved = false;
				// Runs at most once per pass and checks only index 0. With ages 7, 6 and 2
				// minutes, the first two passes remove the older two and the third stops at the
				// 2-minute entry.
				for (int i = 0; i == 0 && timestampList.size() > 0; i = 1) {
					CachePageTime cachePageTime = timestampList.get(0);
					if (date.getTime() - cachePageTime.getTimestamp() > CACHE_TIME) {
						deletePage(pageCache.get(cachePageTime.getUrl()));
						pageCache.remove(cachePageTime.getUrl());
						timestampList.remove(0);
						autoRemoved = true;
					}
					else {
						i = 1;
					}
				}
			} while (autoRemoved);

			// Max antal sidor ska hållas i cache
			while (timestampList.size() > cache_pages_max_number) {
				CachePageTime cachePageTime = timestampList.get(0);
				deletePage(pageCache.get(cachePageTime.getUrl()));
				pageCache.remove(cachePageTime.getUrl());
				timestampList.remove(0);
			}
		}
	}

	/**
	 * Drops every page regardless of age; the CSS cache is kept.
	 */
	public void forceClean() {
		for (int i = 0; i < timestampList.size(); i++) {
			CachePageTime cachePageTime = timestampList.get(i);
			deletePage(pageCache.get(cachePageTime.getUrl()));
		}
		pageCache.clear();
		timestampList.clear();
	}

	/**
	 * Skips pages whose number matches the current page, because changePage makes Page.currentPage
	 * the cached object itself; all subpages of that number are spared as well.
	 */
	private void deletePage(Page page) {
		if (page != null) {
			if (page.pageNumber == Page.currentPage.pageNumber) {}
			else {
				if (page.image != null) {
					page.image = null;
				}
				if (page.html != null) {
					page.html = null;
				}
			}
		}
	}
	
	/**
	 * Only non-null responses are stored, so a failed fetch is retried on the next call.
	 */
	public void loadCSS(String url) 
	{
		cssUrl = url;
		if (!cssCache.containsKey(cssUrl)) {
			try {
				String css = Http.executeHttpGet(cssUrl, conMgr);
				if (css != null) {
					cssCache.put(cssUrl, css);
				}
			}
			catch (Exception e) {
			}
		}
	}
	
	/**
	 * cleanCache prunes only pages, so CSS never expires here.
	 */
	public boolean cssCached(String url) {
		cleanCache();
		return Collections.synchronizedMap(cssCache).containsKey(url);
	}
	
	public String getCSS(String url) {
		return Collections.synchronizedMap(cssCache).get(url);
	}

}
