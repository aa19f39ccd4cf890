/*
 * Tests the channel list screen under the German locale. Rows show a flag and a check box, and a
 * click on the box activates the channel. Back stores the choice in the database and makes the
 * first activated channel current. Back also stores the choice after the main screen was
 * destroyed, and with no channel active it shows activationWarning and keeps the screen open.
 */
package com.zennetor.texttv;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.activity.ChannelPreferences;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Channel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class ChannelPreferencesTest extends AppTestBase {

	/**
	 * Builds each row from the adapter and compares its label text; fails with the name when no
	 * row matches.
	 */
	private View row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(com.zennetor.tt.library.R.id.label)).getText().toString().equals(name)) {
				return row;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void rowsShowFlagAndCheckBoxAndBackStoresTheChoice() {
		launch();
		waitForPage(100, 1);
		ChannelPreferences screen = Robolectric.buildActivity(ChannelPreferences.class).setup().get();
		ListView list = screen.getListView();
		View yle = row(list, "YLE");
		assertNotNull(((ImageView) yle.findViewById(com.zennetor.tt.library.R.id.icon)).getDrawable());
		// The check box is found by position, as the row's third child.
		CheckBox check = (CheckBox) ((ViewGroup) yle).getChildAt(2);
		assertFalse(check.isChecked());
		check.performClick();
		assertTrue(ChannelPreferences.getChannelById("yle").activated);

		// Back is sent as a key press, the path that stores the choice.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		assertEquals(ChannelPreferences.firstActivatedChannel(), Channel.channel);
		assertTrue(DataHelper.selectAllChannels().stream().anyMatch(c -> c.id.equals("yle") && c.activated));
	}

	@Test
	public void backStoresTheChoiceAlsoAfterTheMainScreenClosedTheDatabase() {
		launch();
		waitForPage(100, 1);
		ChannelPreferences screen = Robolectric.buildActivity(ChannelPreferences.class).setup().get();
		ChannelPreferences.getChannelById("yle").activated = true;
		// The main screen is destroyed before back is pressed, and the assertion below still finds
		// the choice in the database.
		controller.pause().stop().destroy();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(DataHelper.selectAllChannels().stream().anyMatch(c -> c.id.equals("yle") && c.activated));
	}

	@Test
	public void withNoChannelActiveAWarningShowsAndTheScreenStays() {
		launch();
		waitForPage(100, 1);
		// Every channel is switched off before the screen opens, so back finds none active.
		for (Channel c : ChannelPreferences.channelList) {
			c.activated = false;
		}
		ChannelPreferences screen = Robolectric.buildActivity(ChannelPreferences.class).setup().get();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(I18n.labels.getProperty("activationWarning"), shadowOf(warning).getMessage().toString());
		assertFalse(screen.isFinishing());
	}
}
