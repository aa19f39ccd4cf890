/*
 * Pins down rules of the Cache, PageChanger.setStartPage and DataHelper. It covers how cache keys
 * are built, which page numbers are kept and how many, and how stored watch data decides the start
 * page once before the startup page takes over. It also checks that a changed database version
 * wipes the settings but keeps bookmarks. Each test launches the app and waits for page 100 before
 * using these static objects.
 */
package com.zennetor.texttv;

import com.zennetor.tt.library.Cache;
import com.zennetor.tt.library.PageChanger;
import com.zennetor.tt.library.activity.BookmarkPreferences;
import com.zennetor.tt.library.activity.StartupChannel;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Bookmark;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Page;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules of Cache, PageChanger.setStartPage and DataHelper that the jobs rest on. */
@Config(qualifiers = "de")
public class LibraryRulesTest extends AppTestBase {

	/**
	 * Base of the "zdf" page URLs; cache keys are this plus "folder/page.xml" and a "_subpage=N"
	 * suffix.
	 */
	private static final String ZDF = "http://www.zdf.de/ZDFtext/xml/";

	@Test
	public void cacheKeysAndEviction() throws IOException {
		launch();
		waitForPage(100, 1);
		// Lets the background loads started by the first page finish, so they cannot add entries
		// after forceClean has emptied the cache.
		waitForTasks();
		Cache.cache.forceClean();
		// A channel without sub pages in its URLs keys each sub page apart.
		Cache.cache.loadUrl(ZDF + "100/101.xml", 2);
		// The key takes the requested sub page even though the URL has none: asking for 2 stores
		// only the "_subpage=2" key.
		assertTrue(Cache.cache.pageCached(ZDF + "100/101.xml_subpage=2"));
		assertFalse(Cache.cache.pageCached(ZDF + "100/101.xml_subpage=1"));
		// Only pages 100 to 899 are kept.
		Cache.cache.loadUrl(ZDF + "900/950.xml", 1);
		assertFalse(Cache.cache.pageCached(ZDF + "900/950.xml_subpage=1"));

		// At most 40 pages: the oldest goes first.
		for (int page = 300; page < 340; page++) {
			// Each page gets its own file so the load succeeds and stores an entry; with the 101
			// entry still there, these 40 loads make 41 entries, one over the limit.
			write("www.zdf.de/ZDFtext/xml/300/" + page + ".xml", "<page>" + page + "</page>");
			Cache.cache.loadUrl(ZDF + "300/" + page + ".xml", 1);
		}
		// Of the 41 entries the oldest, 101, is dropped, while 300 and 339 both remain, so exactly
		// the 40 newest are kept.
		assertFalse(Cache.cache.pageCached(ZDF + "100/101.xml_subpage=2"));
		assertTrue(Cache.cache.pageCached(ZDF + "300/300.xml_subpage=1"));
		assertTrue(Cache.cache.pageCached(ZDF + "300/339.xml_subpage=1"));

		// Channels whose id starts with "su" keep 20.
		Channel.channel.id = "su9";
		Cache.cache.loadCache(null, null, "su9", 100, 1);
		Cache.cache.cleanCache();
		// With the "su" limit of 20, only the newest 20 of 300..339 stay, that is 320..339, so 319
		// is gone and 320 is kept.
		assertFalse(Cache.cache.pageCached(ZDF + "300/319.xml_subpage=1"));
		assertTrue(Cache.cache.pageCached(ZDF + "300/320.xml_subpage=1"));
		// Puts the id back, since Channel.channel is a static object shared with the rest of the
		// run.
		Channel.channel.id = "zdf";
	}

	@Test
	public void startPageComesFromTheWatchDataOnce() {
		launch();
		waitForPage(100, 1);
		// Stores watch data of channel "mtv3gfx", page 150, sub page 2; the first setStartPage
		// takes all three and marks watch_channel as "skip".
		DataHelper.updateWatchData("mtv3gfx", 150, 2);
		PageChanger.setStartPage();
		assertEquals("mtv3gfx", Channel.channel.id);
		assertEquals(150, Page.newPageNum);
		assertEquals(2, Page.newSubPageNum);
		assertEquals("skip", DataHelper.selectParameterStringValueByName("watch_channel"));

		// The second call finds "skip", clears the marker to an empty string and leaves the
		// current page number at 0.
		PageChanger.setStartPage();
		assertEquals("", DataHelper.selectParameterStringValueByName("watch_channel"));
		assertEquals(0, Page.currentPage.pageNumber);

		// With no watch data left, the startup page decides: 200 with sub page 1.
		StartupChannel.startupPage = 200;
		PageChanger.setStartPage();
		assertEquals(200, Page.newPageNum);
		assertEquals(1, Page.newSubPageNum);

		// A watched page outside 1 to 899 and sub page 0 fall back to the start page and 1.
		DataHelper.updateWatchData("zdf", 950, 0);
		PageChanger.setStartPage();
		assertEquals(200, Page.newPageNum);
		assertEquals(1, Page.newSubPageNum);
	}

	@Test
	public void anotherDatabaseVersionKeepsOnlyBookmarks() {
		launch();
		waitForPage(100, 1);
		// A bookmark is stored first, so the rebuild below has something it must keep.
		BookmarkPreferences.bookmarkList.add(new Bookmark("zdf|Start", 100, 1));
		BookmarkPreferences.storeIntoDb();

		// Same version with restore: everything stays.
		DataHelper.initializeDataHelper(RuntimeEnvironment.getApplication(), true);
		assertTrue(DataHelper.selectAllChannels().stream().anyMatch(c -> c.id.equals("zdf") && c.activated));
		assertTrue(DataHelper.selectAllLanguages().stream().anyMatch(l -> l.id.equals("de") && l.selected));
		assertEquals(1, DataHelper.selectAllBookmarks().size());

		// Stores a version one below ATEXTTV_DB_VERSION through parameter id 1, so the next
		// initialize finds a mismatch; afterwards database_version holds the current version
		// again.
		DataHelper.updateParameter(1, DataHelper.ATEXTTV_DB_VERSION - 1, null);
		DataHelper.initializeDataHelper(RuntimeEnvironment.getApplication(), false);
		assertEquals(DataHelper.ATEXTTV_DB_VERSION, DataHelper.selectParameterIntValueByName("database_version"));
		// After the rebuild no channel is active, no language is selected and the startup channel
		// is "ylegfxNEW", yet the single bookmark "zdf|Start" survives.
		assertTrue(DataHelper.selectAllChannels().stream().noneMatch(c -> c.activated));
		assertTrue(DataHelper.selectAllLanguages().stream().noneMatch(l -> l.selected));
		assertEquals("ylegfxNEW", DataHelper.selectParameterStringValueByName("startup_channel"));
		assertEquals("zdf|Start", DataHelper.selectAllBookmarks().get(0).channelId);
		assertEquals(1, DataHelper.selectAllBookmarks().size());
	}
}
