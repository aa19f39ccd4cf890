/*
 * Checks the page number dialog, opened from the input menu item, the home button or a double tap.
 * Entering 200 opens page 200, while 50, being below 100, opens page 100. Empty or non-numeric
 * text starts no page load and leaves the title on page 100.
 */
package com.zennetor.texttv;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class PageNumberDialogTest extends AppTestBase {

	@Test
	public void menuItemInputOpensTheEnteredPageAndBelow100TheStartPage() {
		launch();
		waitForPage(100, 1);
		shadowOf(activity).clickMenuItem(R.id.input);
		enter("200");
		waitForPage(200, 1);
		assertTrue(shown().contains("Ergebnisse"));
		shadowOf(activity).clickMenuItem(R.id.input);
		enter("50");
		waitForPage(100, 1);
		assertTrue(shown().contains("Stand-in start page"));
	}

	@Test
	public void emptyOrBadEntryOpensNothing() {
		launch();
		waitForPage(100, 1);
		// Counts the queued page tasks, so the test can show that neither entry below started a
		// load.
		int tasks = Page.asynctaskList.size();
		// The home button opens the same dialog that enter() types into.
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		enter("");
		activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		enter("abc");
		assertEquals(tasks, Page.asynctaskList.size());
		// The title still shows page 100, sub page 1.
		assertEquals("100 (1)", title());
	}

	@Test
	public void doubleTapOpensTheDialog() {
		launch();
		waitForPage(100, 1);
		long t = SystemClock.uptimeMillis();
		// Two down/up pairs at the same spot, each event 40 ms after the one before, form a double
		// tap; the dialog it opens then takes "101".
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			ScreenComponent.webview.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, actions[i], 50, 50, 0));
		}
		enter("101");
		waitForPage(101, 1);
	}
}
