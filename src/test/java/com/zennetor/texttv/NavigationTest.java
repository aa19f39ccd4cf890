/*
 * Drives page moves by touch and key. A link opens page 101; vertical swipes step between its two
 * sub pages; horizontal swipes step between 101 and 102. The back key returns to the page shown
 * before. It also covers the invertSubSwipe flag and the back key on the first page.
 */
package com.zennetor.texttv;

import android.view.KeyEvent;

import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.unit.Constant;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "de")
public class NavigationTest extends AppTestBase {

	/**
	 * Three-point gestures, each moving 200 px along one axis: LEFT runs x from 300 down to 100,
	 * UP runs y from 300 down to 100.
	 */
	private static final float[][] LEFT = { { 300, 100 }, { 200, 100 }, { 100, 100 } };
	private static final float[][] RIGHT = { { 100, 100 }, { 200, 100 }, { 300, 100 } };
	private static final float[][] UP = { { 100, 300 }, { 100, 200 }, { 100, 100 } };
	private static final float[][] DOWN = { { 100, 100 }, { 100, 200 }, { 100, 300 } };

	@Test
	public void linksSwipesAndTheBackKeyMoveBetweenPages() {
		launch();
		waitForPage(100, 1);
		followLink("http://www.zdf.de/ZDFtext/xml/100/101.xml");
		waitForPage(101, 1);
		assertTrue(shown().contains("1/2"));

		// An upward swipe moves to the next sub page (1/2 to 2/2), and a downward swipe moves
		// back.
		touch(UP, 10);
		waitForPage(101, 2);
		assertTrue(shown().contains("2/2"));
		touch(DOWN, 10);
		waitForPage(101, 1);

		// A left swipe goes to the next page, 101 to 102, and a right swipe goes back to 101.
		touch(LEFT, 10);
		waitForPage(102, 1);
		touch(RIGHT, 10);
		waitForPage(101, 1);

		// Back goes to the previously shown page, 102, not to 100.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitForPage(102, 1);
	}

	@Test
	public void invertSubSwipeTurnsTheSubPageSwipeRound() {
		launch();
		waitForPage(100, 1);
		followLink("http://www.zdf.de/ZDFtext/xml/100/101.xml");
		waitForPage(101, 1);
		// With the flag set, a downward swipe moves forward to sub page 2 instead of back.
		Constant.invertSubSwipe = true;
		touch(DOWN, 10);
		waitForPage(101, 2);
	}

	@Test
	public void backAtTheFirstPageWarnsThenExits() {
		launch();
		waitForPage(100, 1);
		// On the first page the first back only shows the backToExit toast; the second back
		// finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertEquals(I18n.labels.getProperty("backToExit"), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
