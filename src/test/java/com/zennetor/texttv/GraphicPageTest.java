/*
 * Under the Finnish locale, switches to the graphic channel MTV3 (gfx) and checks that its page
 * image replaces the black bitmap, that page 100 has two link areas leading to 101 and 102, and
 * that a tap on the first area marks it in DrawView and opens page 101.
 */
package com.zennetor.texttv;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.zennetor.tt.library.ChangeChannelTask;
import com.zennetor.tt.library.DrawView;
import com.zennetor.tt.library.unit.Link;
import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "fi")
public class GraphicPageTest extends AppTestBase {

	@Test
	public void pageImageShowsAndATapOnAnAreaOpensItsPage() {
		launch();
		waitForTasks();
		new ChangeChannelTask().execute("MTV3 (gfx)", "true");
		waitForPage(100, 1);
		waitFor(() -> Page.currentPage.image != null && Page.currentPage.coordinates != null);
		waitForTasks();

		Bitmap shown = ((BitmapDrawable) ScreenComponent.backgroundview.getDrawable()).getBitmap();
		assertNotSame(ScreenComponent.drBmpBlack, shown);
		assertEquals(2, Page.currentPage.coordinates.size());
		assertEquals(101, Page.currentPage.coordinates.get(0).pageNumber);
		assertEquals(102, Page.currentPage.coordinates.get(1).pageNumber);

		Link first = Page.currentPage.coordinates.get(0);
		// Takes the centre of the link in image units and zooms it, as onSingleTapConfirmed
		// compares touches with zoomed areas.
		float x = (float) ((first.x1 + first.x2) / 2 * ATextTv.zoomfactor);
		float y = (float) ((first.y1 + first.y2) / 2 * ATextTv.zoomfactor);
		long now = SystemClock.uptimeMillis();
		ScreenComponent.webview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		ScreenComponent.webview.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A single tap is confirmed only once the double-tap timeout passes without a second tap,
		// so the looper clock is moved past it.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 10));
		assertNotNull(DrawView.tappedLink);
		waitForPage(101, 1);
		waitFor(() -> Page.currentPage.image != null);
	}
}
