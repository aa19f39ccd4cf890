package com.zennetor.texttv;

import android.widget.ListView;

import com.zennetor.tt.library.activity.StartupChannel;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Channel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "de")
public class StartupChannelTest extends AppTestBase {

	@Test
	public void pickedActiveChannelAndStartPageAreStoredAndOpened() {
		launch();
		waitForPage(100, 1);
		StartupChannel screen = pick("ARDText", "200");
		assertTrue(screen.isFinishing());
		assertEquals("ard", Channel.channel.id);
		assertEquals("ard", DataHelper.selectParameterStringValueByName("startup_channel"));
		assertEquals(200, DataHelper.selectParameterIntValueByName("startup_page"));
		waitForPage(200, 1);
		assertEquals("ard", Channel.channel.id);
		// A text that is no number opens page 100, not the start page picked before.
		pick("ARDText", "x");
		waitForPage(100, 1);
	}

	/** Opens the screen, clicks the channel's row (only active channels are listed) and types the page. */
	private static StartupChannel pick(String channel, String page) {
		StartupChannel screen = Robolectric.buildActivity(StartupChannel.class).setup().get();
		ListView list = screen.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			assertFalse("only active channels", list.getItemAtPosition(i).equals("YLE"));
		}
		clickRow(list, channel);
		enter(page);
		return screen;
	}
}
