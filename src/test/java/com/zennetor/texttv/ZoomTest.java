/*
 * Switches the activity to landscape and back and checks, in each orientation, the zoom factor,
 * the web view width and which layout holds the web view and the ad view.
 */
package com.zennetor.texttv;

import android.view.ViewGroup;

import com.zennetor.tt.library.channel.ChannelTools;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.ScreenComponent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@Config(qualifiers = "de")
public class ZoomTest extends AppTestBase {

	@Test
	public void portraitAndLandscapeAreLaidOutWithTheZoomPreferences() {
		launch();
		waitForPage(100, 1);
		Constant.zoomLevel = 1.2f;
		Constant.landscapeZoomLevel = 0.8f;

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		waitForTasks();
		// Landscape factor is landscapeZoomLevel times 1.33: 0.8 × 1.33 = 1.064; the web view
		// width is scaledImageWidth times that, cut to an int, inside containermain.
		assertEquals(0.8f * 1.33f, ATextTv.zoomfactor, 0.0001);
		assertEquals((int) (ChannelTools.scaledImageWidth * ATextTv.zoomfactor), ScreenComponent.webview.getLayoutParams().width);
		assertSame(ScreenComponent.containermain, ScreenComponent.webview.getParent());

		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		waitForTasks();
		// Portrait uses zoomLevel as it is, 1.2, and moves the web view and the ad view into
		// layoutRoot.
		assertEquals(1.2f, ATextTv.zoomfactor, 0.0001);
		assertEquals((int) (ChannelTools.scaledImageWidth * 1.2f), ScreenComponent.webview.getLayoutParams().width);
		assertSame(ScreenComponent.layoutRoot, ScreenComponent.webview.getParent());
		assertSame(ScreenComponent.layoutRoot, ((ViewGroup) ATextTv.adView.getParent()));
	}
}
