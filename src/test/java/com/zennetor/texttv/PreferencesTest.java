/*
 * Opens the preferences screen from the menu and checks that each of the twelve preference keys is
 * titled with its label from I18n.labels. It then writes new values into the default shared
 * preferences and restarts the activity. The values must then appear in Constant and in the zoom
 * factor.
 */
package com.zennetor.texttv;

import android.preference.PreferenceManager;

import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.activity.NewPreferences;
import com.zennetor.tt.library.unit.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class PreferencesTest extends AppTestBase {

	@Test
	@SuppressWarnings("deprecation")
	public void everyEntryIsTitledFromTheLabelsAndTakesEffectOnTheNextStart() {
		launch();
		waitForPage(100, 1);
		shadowOf(activity).clickMenuItem(R.id.preferences);
		assertEquals(NewPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		NewPreferences preferences = Robolectric.buildActivity(NewPreferences.class).setup().get();
		// Pairs of preference key and label key; six of the pairs differ, for example "zoom" is
		// titled from "portraitZoom" and "prefetchWlanOnly" from "prefetch".
		String[][] titles = { { "language", "selectLanguage" }, { "activeChannel", "selectActiveChannels" },
				{ "startupChannel", "selectStartupChannel" }, { "forcePenInput", "forcePenInput" }, { "zoom", "portraitZoom" },
				{ "landscapeZoom", "landscapeZoom" }, { "prefetchWlanOnly", "prefetch" }, { "invertSubSwipe", "subPageSwipe" },
				{ "autoReload", "autoReload" }, { "basicPreferences", "basicPreferences" }, { "uiPreferences", "uiPreferences" },
				{ "dataPreferences", "dataPreferences" } };
		for (String[] t : titles) {
			assertEquals(I18n.labels.getProperty(t[1]), preferences.findPreference(t[0]).getTitle().toString());
		}

		// Zooms are stored as strings and flags as booleans; commit writes them at once so the
		// restart below reads them.
		PreferenceManager.getDefaultSharedPreferences(preferences).edit().putString("zoom", "0.6").putString("landscapeZoom", "1.5")
				.putBoolean("forcePenInput", true).putBoolean("prefetchWlanOnly", true).putBoolean("invertSubSwipe", true).commit();
		// Stopping and restarting runs the activity's start path again, which reads the
		// preferences. prefetchWlanOnly shows up as Constant.cacheOnlyOnWlan, and in portrait the
		// zoom factor equals zoomLevel, 0.6.
		controller.pause().stop().restart().start().resume();
		assertEquals(0.6f, Constant.zoomLevel, 0.0001);
		assertEquals(1.5f, Constant.landscapeZoomLevel, 0.0001);
		assertTrue(Constant.forcePeninput && Constant.cacheOnlyOnWlan && Constant.invertSubSwipe);
		assertEquals(0.6f, ATextTv.zoomfactor, 0.0001);
	}
}
