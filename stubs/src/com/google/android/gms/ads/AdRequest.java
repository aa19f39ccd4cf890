/*
 * Stand-in for the ad service's request (com.google.android.gms.ads.AdRequest) with its Builder;
 * a request carries nothing.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
