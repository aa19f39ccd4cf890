/*
 * Checks that a first start under the "de" locale installs German, channel "zdf" and the default
 * active channels, with "ard" on and "yle" off. After English is stored as the selected language
 * and the activity is torn down, the next launch restores "en" instead of installing again, and
 * keeps the channel choices.
 */
package com.zennetor.texttv;

import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.activity.ChannelPreferences;
import com.zennetor.tt.library.activity.LanguagePreferences;
import com.zennetor.tt.library.unit.Channel;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "de")
public class StartTest extends AppTestBase {

	@Test
	public void firstStartInstallsTheDeviceLanguageAndLaterStartsRestoreIt() {
		launch();
		waitForPage(100, 1);
		// Once the first start has installed its data, firstTime() reports false.
		assertFalse(CommonVariables.firstTime());
		assertEquals("de", I18n.lang);
		assertEquals("zdf", Channel.channel.id);
		assertTrue(ChannelPreferences.getChannelById("ard").activated);
		assertFalse(ChannelPreferences.getChannelById("yle").activated);
		assertTrue(shown().contains("Stand-in start page"));

		// A later start restores the stored choice instead of installing again.
		LanguagePreferences.setAllSelectedFalse();
		LanguagePreferences.getLanguageById("en").selected = true;
		LanguagePreferences.storeIntoDb();
		// Full teardown, so the following launch starts again and reads the stored choices.
		controller.pause().stop().destroy();
		launch();
		waitForPage(100, 1);
		assertEquals("en", I18n.lang);
		assertEquals("zdf", Channel.channel.id);
		assertTrue(ChannelPreferences.getChannelById("ard").activated);
	}
}
