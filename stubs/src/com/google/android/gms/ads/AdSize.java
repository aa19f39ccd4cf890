/*
 * Stand-in for the ad service's banner size (com.google.android.gms.ads.AdSize); only the
 * constant the app uses.
 */
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();

	private AdSize() {
	}
}
