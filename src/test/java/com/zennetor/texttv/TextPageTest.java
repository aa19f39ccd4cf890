/*
 * Checks how a page is fetched, parsed, cached and shown. Page 100 becomes HTML with page
 * references as links and is cached under its "_subpage=1" key. Page 555 shows the pageNotExists
 * label. Without a network a fetch returns null and shows the noConnection toast only once within
 * ten seconds.
 */
package com.zennetor.texttv;

import android.content.Context;
import android.net.ConnectivityManager;

import com.zennetor.tt.library.Cache;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.unit.Http;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class TextPageTest extends AppTestBase {

	@Test
	public void pageIsFetchedParsedCachedAndShown() {
		launch();
		waitForPage(100, 1);
		assertTrue(shown().contains("Stand-in start page"));
		// A page number in the text becomes a link to that page's URL in the channel's form.
		assertTrue(shown().contains("href=\"http://www.zdf.de/ZDFtext/xml/100/101.xml\""));
		assertTrue(Cache.cache.pageCached("http://www.zdf.de/ZDFtext/xml/100/100.xml_subpage=1"));
	}

	@Test
	public void missingPageShowsPageDoesNotExist() {
		launch();
		waitForPage(100, 1);
		followLink("http://www.zdf.de/ZDFtext/xml/500/555.xml");
		waitForPage(555, 1);
		assertTrue(shown().contains(I18n.labels.getProperty("pageNotExists")));
	}

	@Test
	public void offlineFetchGivesNothingAndTheNoConnectionToast() throws Exception {
		launch();
		waitForPage(100, 1);
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, executeHttpGet returns null instead of fetching.
		shadowOf(manager).setActiveNetworkInfo(null);
		// Resets the time of the last no-connection toast, so the first offline call below shows
		// it.
		Http.noConnectionTime = 0;
		assertNull(Http.executeHttpGet("http://www.zdf.de/ZDFtext/xml/100/101.xml", manager));
		idle();
		assertEquals(I18n.labels.getProperty("noConnection"), ShadowToast.getTextOfLatestToast());
		// A second offline call within ten seconds gives no new toast.
		ShadowToast.reset();
		assertNull(Http.executeHttpGet("http://www.zdf.de/ZDFtext/xml/100/101.xml", manager));
		idle();
		assertNull(ShadowToast.getLatestToast());
	}
}
