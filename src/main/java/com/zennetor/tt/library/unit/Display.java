/*
 * Measures the screen and keeps the results in static fields for font and image sizing.
 * resolveDimensions must run first: it fills metrics, density and the smaller and larger sides,
 * then derives the text font size and image height; the dp/px helpers read metrics.
 */
package com.zennetor.tt.library.unit;

import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zennetor.tt.library.channel.ChannelTools;

public class Display {

	public static DisplayMetrics metrics;
	public static float density;
	public static int densityDpi;

	/** Physical (real) width in pixels, the smaller of width and height */
	public static double physicalWidth;

	/** Physical (real) height in pixels, the larger of width and height */
	public static double physicalHeight;

	public static double widthInch;
	public static int screenLimitInch = 9;

	public static float fontSize;

	public static float fontSizeTextTv;

	public static void resolveDimensions(WindowManager windowManager) {


		metrics = new DisplayMetrics();

		windowManager.getDefaultDisplay().getRealMetrics(metrics);

		density = metrics.density;
		densityDpi = metrics.densityDpi;
		fontSize = 3 * metrics.density;
		// A density of 1.5 gives 4.5, which is replaced with 2.0.
		if (fontSize == 4.5) {
			fontSize = 2.0f;
		}
		// Independent of orientation: width is the smaller side
		int physWidth = metrics.widthPixels;
		int physHeight = metrics.heightPixels;
		if (physHeight < physWidth) {
			physicalWidth = physHeight;
			physicalHeight = physWidth;
		} else {
			physicalWidth = physWidth;
			physicalHeight = physHeight;
		}
		// Holds the diagonal in inches, from each pixel size divided by its own axis dpi.
		widthInch = Math.sqrt (Math.pow(metrics.widthPixels/ metrics.xdpi, 2) +
				Math.pow(metrics.heightPixels/ metrics.ydpi, 2));

		resolveFontSizeTextTv();

		ChannelTools.calculateFinalImageHeight();
	}

	public static void resolveFontSizeTextTv() {
		double physPixels = Display.physicalWidth;
		if (ScreenComponent.resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Font size is the short side in dp (pixels over densityDpi/160) times the zoom, over
			// 112.5; for example 1080 px at 480 dpi with zoom 1 gives 360/112.5 = 3.2.
			fontSizeTextTv = (float) (physPixels * Constant.landscapeZoomLevel / (Display.densityDpi / 160.0)) / 112.5f;
		} else {
			fontSizeTextTv = (float) (physPixels * Constant.zoomLevel / (Display.densityDpi / 160.0)) / 112.5f;
		}
	}

	public static int pxToDp(int px) {
		float dpi = metrics.xdpi / 160f;
		return Math.round(px / dpi);
	}

	public static int dpToPx(int dp) {
		float dpi = metrics.xdpi / 160f;
		return Math.round(dp * dpi);
	}
}
