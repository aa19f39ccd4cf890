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
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class StartupChannelTest extends AppTestBase {

	@Test
	public void pickedActiveChannelAndStartPageAreStoredAndOpened() {
		launch();
		waitForPage(100, 1);
		StartupChannel screen = Robolectric.buildActivity(StartupChannel.class).setup().get();
		ListView list = screen.getListView();
		shadowOf(list).populateItems();
		int row = -1;
		for (int i = 0; i < list.getCount(); i++) {
			assertFalse("only active channels", list.getItemAtPosition(i).equals("YLE"));
			if (list.getItemAtPosition(i).equals("ARDText")) {
				row = i;
			}
		}
		shadowOf(list).performItemClick(row);
		enter("200");
		assertTrue(screen.isFinishing());
		assertEquals("ard", Channel.channel.id);
		assertEquals("ard", DataHelper.selectParameterStringValueByName("startup_channel"));
		assertEquals(200, DataHelper.selectParameterIntValueByName("startup_page"));
		waitForTasks();
		assertEquals("ard", Channel.channel.id);
	}
}
