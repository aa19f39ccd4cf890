/*
 * Under the Finnish locale, checks that the channel menu item opens a dialog listing only the
 * active channels, with MTV3 (gfx) and YLE present and ZDF absent, and that choosing MTV3 (gfx)
 * loads that channel's page 100 with its image.
 */
package com.zennetor.texttv;

import android.app.AlertDialog;
import android.widget.ListAdapter;

import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Page;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "fi")
public class ChannelSwitchTest extends AppTestBase {

	@Test
	public void menuItemChannelListsTheActiveChannelsAndPickingOneLoadsIt() {
		launch();
		shadowOf(activity).clickMenuItem(R.id.channel);
		idle();
		assertTrue(CommonVariables.contextMenuOpen);
		ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			titles.add(items.getItem(i).toString());
		}
		assertTrue(titles.toString(), titles.contains("MTV3 (gfx)") && titles.contains("YLE") && !titles.contains("ZDF"));

		// The choice is a menu item carrying only the channel title; waitForTasks lets the
		// start-up load finish before the switch.
		RoboMenuItem item = new RoboMenuItem();
		item.setTitle("MTV3 (gfx)");
		waitForTasks();
		activity.onContextItemSelected(item);
		waitForPage(100, 1);
		waitFor(() -> Page.currentPage.image != null);
		assertEquals("mtv3gfx", Channel.channel.id);
	}
}
