/*
 * Drives BookmarkPreferences under the German locale on top of a launched main screen: adding,
 * refusing a duplicate, opening, deleting, switching channel and dropping bookmarks whose channel
 * is not in the channel list. open builds the screen and creates its rows; add clicks row 0 and
 * enters a name in the dialog. As the assertions show, row 0 is the add row and stored bookmarks
 * start at row 1.
 */
package com.zennetor.texttv;

import android.view.ContextMenu;
import android.widget.AdapterView;

import com.zennetor.tt.library.ChangeChannelTask;
import com.zennetor.tt.library.activity.BookmarkPreferences;
import com.zennetor.tt.library.activity.ChannelPreferences;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Bookmark;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Page;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class BookmarkTest extends AppTestBase {

	private BookmarkPreferences open() {
		BookmarkPreferences screen = Robolectric.buildActivity(BookmarkPreferences.class).setup().get();
		shadowOf(screen.getListView()).populateItems();
		return screen;
	}

	private BookmarkPreferences add(String name) {
		BookmarkPreferences screen = open();
		shadowOf(screen.getListView()).performItemClick(0);
		enter(name);
		return screen;
	}

	@Test
	public void addOnceOpenAndDeleteAreKeptInTheDatabase() {
		launch();
		waitForPage(100, 1);
		assertTrue(add("Start").isFinishing());
		// A second add on the same page is refused: the screen does not finish and the database
		// keeps one row.
		assertFalse("a duplicate is not added", add("Again").isFinishing());
		List<Bookmark> stored = DataHelper.selectAllBookmarks();
		assertEquals(1, stored.size());
		// The stored channel id joins channel and name with "|".
		assertEquals("zdf|Start", stored.get(0).channelId);
		assertEquals(100, stored.get(0).pageNumber);

		followLink("http://www.zdf.de/ZDFtext/xml/200/200.xml");
		waitForPage(200, 1);
		BookmarkPreferences screen = open();
		assertEquals("Start", screen.getListView().getItemAtPosition(1));
		shadowOf(screen.getListView()).performItemClick(1);
		waitForPage(100, 1);

		screen = open();
		// This menu item reports list position 1, the stored bookmark, as a long press on that row
		// would.
		RoboMenuItem delete = new RoboMenuItem() {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, 1, 1);
			}
		};
		screen.onContextItemSelected(delete);
		// Only the add row remains.
		assertEquals(1, screen.getListView().getCount());
		assertTrue(DataHelper.selectAllBookmarks().isEmpty());
	}

	@Test
	public void bookmarkWithAnEmptyNameOpensItsChannel() {
		launch();
		waitForPage(100, 1);
		// An empty name still stores a bookmark; opening it from the graphic channel brings back
		// zdf page 100.
		add("");
		new ChangeChannelTask().execute("MTV3 (gfx)", "true");
		waitFor(() -> Channel.channel.id.equals("mtv3gfx"));
		waitForTasks();
		shadowOf(open().getListView()).performItemClick(1);
		waitFor(() -> Channel.channel.id.equals("zdf"));
		waitForPage(100, 1);
	}

	@Test
	public void withNoChannelListEveryBookmarkIsLeftOut() {
		launch();
		waitForPage(100, 1);
		for (int i = 1; i <= 3; i++) {
			BookmarkPreferences.bookmarkList.add(new Bookmark("zdf|Seite " + i, 100 + i, 1));
		}
		// With an empty channel list no bookmark's channel is found, so opening the screen drops
		// all three and leaves only the add row.
		ChannelPreferences.channelList = new ArrayList<Channel>();
		BookmarkPreferences screen = open();
		assertEquals(1, screen.getListView().getCount());
		assertTrue(BookmarkPreferences.bookmarkList.isEmpty());
	}

	@Test
	public void bookmarkOfAnotherChannelSwitchesChannel() {
		launch();
		waitForPage(100, 1);
		BookmarkPreferences.bookmarkList.add(new Bookmark("mtv3gfx|Kuvat", 101, 1));
		BookmarkPreferences screen = open();
		shadowOf(screen.getListView()).performItemClick(1);
		waitForPage(101, 1);
		assertEquals("mtv3gfx", Channel.channel.id);
		// mtv3gfx is a graphic channel, so its page image has to load as well.
		waitFor(() -> Page.currentPage.image != null);
	}
}
