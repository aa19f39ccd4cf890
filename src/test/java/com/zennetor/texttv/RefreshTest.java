/*
 * Checks the three ways the current page is loaded again from the server: the refresh menu item,
 * the refresh context item and auto reload. Each test rewrites the served page 100 after it first
 * shows, so seeing the new text proves a fresh fetch and not a cached copy.
 */
package com.zennetor.texttv;

import android.preference.PreferenceManager;

import com.zennetor.tt.library.I18n;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.IOException;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class RefreshTest extends AppTestBase {

	/**
	 * Rewrites the file behind page 100 with one structured line reading "Neue Meldung auf der
	 * Startseite".
	 */
	private void changePage100() throws IOException {
		write("www.zdf.de/ZDFtext/xml/100/100.xml", "<page><content type=\"structured\"><line number=\"1\"><run bg=\"black\" fg=\"white\">Neue Meldung auf der Startseite</run></line></content></page>");
	}

	@Test
	public void menuItemRefreshLoadsThePageAgainFromTheServer() throws IOException {
		launch();
		waitForPage(100, 1);
		changePage100();
		shadowOf(activity).clickMenuItem(R.id.refresh);
		waitFor(() -> shown().contains("Neue Meldung"));
	}

	@Test
	public void contextMenuItemRefreshLoadsThePageAgain() throws IOException {
		launch();
		waitForPage(100, 1);
		changePage100();
		// The context item is matched by its title, so an item carrying only the refresh label is
		// enough.
		RoboMenuItem item = new RoboMenuItem();
		item.setTitle(I18n.labels.getProperty("refresh"));
		activity.onContextItemSelected(item);
		waitFor(() -> shown().contains("Neue Meldung"));
	}

	@Test
	public void autoReloadReloadsThePageAfterItsSeconds() throws Exception {
		// "1" is the reload delay in seconds; sleeping 1.5 s lets it pass before waiting for the
		// new text, and the title still starting with 100 shows the same page was reloaded.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("autoReload", "1").commit();
		launch();
		waitForPage(100, 1);
		changePage100();
		Thread.sleep(1500);
		waitFor(() -> shown().contains("Neue Meldung"));
		assertTrue(title().startsWith("100"));
	}
}
