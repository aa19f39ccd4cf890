/*
 * Tests how the control files under texttv-control.example steer start-up: a version line with
 * version 99.01.1 starts the Update screen with the line's link and finishes the main screen, and
 * a locale list that contains the device's locale hides the ad.
 */
package com.zennetor.texttv;

import android.view.View;
import android.webkit.WebView;

import com.zennetor.tt.library.activity.Update;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class ControlServerTest extends AppTestBase {

	@Test
	public void higherVersionOpensTheUpdateScreenWithItsLink() throws Exception {
		Update.url = null;
		// Four fields separated by "|"; the last is the link the Update screen has to show.
		write("texttv-control.example/aTextCtrl", "aText-TV|99.01.1|990101|http://example.org/texttv-new");
		launch();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null && activity.isFinishing());
		assertEquals("http://example.org/texttv-new", Update.url.trim());
		assertEquals(Update.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		Update update = Robolectric.buildActivity(Update.class).setup().get();
		WebView webview = (WebView) update.findViewById(com.zennetor.tt.library.R.id.webview);
		assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("href=\"http://example.org/texttv-new"));
	}

	@Test
	public void localeListHidesTheAdForTheDevicesLocaleOnly() throws Exception {
		launch();
		// Waits until the locale list was read; with the copied files the ad stays visible.
		waitFor(() -> CommonVariables.adfreeLocales != null);
		assertEquals(View.VISIBLE, ATextTv.adView.getVisibility());
		assertTrue(!activity.isFinishing());

		// With "de" in the list and a German device, the next launch hides the ad; clearing the
		// field lets waitFor notice the new read.
		write("texttv-control.example/aTextLngCtrl", "fi|de");
		CommonVariables.adfreeLocales = null;
		controller.pause().stop().destroy();
		launch();
		waitFor(() -> CommonVariables.adfreeLocales != null);
		idle();
		assertEquals(View.GONE, ATextTv.adView.getVisibility());
	}
}
