/*
 * Checks the background loading that follows a shown page and the server-slow toast. After page
 * 100 shows, its neighbours and page 200 land in the cache, unless prefetching is limited to WLAN
 * and there is no WLAN. A retried fetch shows the serverSlow toast with the channel name only once
 * per channel.
 */
package com.zennetor.texttv;

import android.preference.PreferenceManager;

import com.zennetor.tt.library.Cache;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.unit.Http;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "de")
public class PrefetchTest extends AppTestBase {

	/**
	 * Cache keys, all for sub page 1: 101 is the next page after 100, 899 the previous one (100
	 * wraps back to 899), and 200 is the third page expected after 100 shows.
	 */
	private static final String KEY_101 = "http://www.zdf.de/ZDFtext/xml/100/101.xml_subpage=1";
	private static final String KEY_899 = "http://www.zdf.de/ZDFtext/xml/800/899.xml_subpage=1";
	private static final String KEY_200 = "http://www.zdf.de/ZDFtext/xml/200/200.xml_subpage=1";

	@Test
	public void neighboursAndLinkedPagesAreCachedAfterAPageShows() {
		launch();
		waitForPage(100, 1);
		// Prefetching runs as tasks after the page shows, so the checks wait for them to finish.
		waitForTasks();
		assertTrue(Cache.cache.pageCached(KEY_101));
		assertTrue(Cache.cache.pageCached(KEY_899));
		assertTrue(Cache.cache.pageCached(KEY_200));
	}

	@Test
	public void prefetchWlanOnlyLoadsNothingWithoutWlan() {
		// Set before launch so the start reads it; the test environment offers no WLAN connection,
		// so with the flag set neither page may be cached.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prefetchWlanOnly", true).commit();
		launch();
		waitForPage(100, 1);
		waitForTasks();
		assertFalse(Cache.cache.pageCached(KEY_101));
		assertFalse(Cache.cache.pageCached(KEY_200));
	}

	@Test
	public void retriedServerGivesTheServerSlowToastOnceAChannel() throws Exception {
		launch();
		waitForPage(100, 1);
		// Clears earlier toasts so only the one from this fetch is seen.
		ShadowToast.reset();
		Http.executeHttpGet("http://www.zdf.de/ZDFtext/xml/500/555.xml", Cache.conMgr);
		idle();
		// The toast text is the channel name "ZDF", a space, then the serverSlow label.
		assertEquals("ZDF " + I18n.labels.getProperty("serverSlow"), ShadowToast.getTextOfLatestToast());
		// A second retried fetch on the same channel shows no toast at all.
		ShadowToast.reset();
		Http.executeHttpGet("http://www.zdf.de/ZDFtext/xml/500/556.xml", Cache.conMgr);
		idle();
		assertNull(ShadowToast.getLatestToast());
	}
}
