/*
 * Checks that the help text follows the current label language. The help menu item starts Help. A
 * newly built Help activity shows German text under the "de" locale, and English text once the
 * English labels are loaded.
 */
package com.zennetor.texttv;

import android.webkit.WebView;

import com.zennetor.tt.library.Help;
import com.zennetor.tt.library.I18n;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class HelpTest extends AppTestBase {

	/**
	 * Builds a new Help activity on each call and returns the HTML last loaded into its web view,
	 * so a label switch shows up in the next call.
	 */
	private String helpShown() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		WebView webview = (WebView) help.findViewById(com.zennetor.tt.library.R.id.webview);
		return shadowOf(webview).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void menuItemHelpShowsTheHelpTextOfTheCurrentLanguage() {
		launch();
		waitForPage(100, 1);
		shadowOf(activity).clickMenuItem(R.id.help);
		assertEquals(Help.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(helpShown().contains("Doppeltippen"));
		// Switches the labels without a restart; the next helpShown builds a fresh Help, which has
		// to show the English text.
		I18n.loadProperties("en");
		assertTrue(helpShown().contains("Double tap"));
	}
}
