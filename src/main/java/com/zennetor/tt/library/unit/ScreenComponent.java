/*
 * Keeps the app's screen views, bitmaps, window manager, resources, toast and swipe threshold in
 * static fields that the rest of the code reads and writes directly. The two helpers post a
 * progress message to the main instance's handler while locking page changes, and reset the
 * drawing overlay.
 */
package com.zennetor.tt.library.unit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.zennetor.tt.library.DrawView;

public class ScreenComponent {
	public static boolean landscapeMode;
	public static Bitmap drBmp = null;
	public static Bitmap drBmpBlack = null;
	public static WebView webview = null;
	public static ScrollView scrollviewmain = null;
	public static View drawview = null;
	public static RelativeLayout layoutRoot = null;
	public static RelativeLayout containermain = null;
	public static WindowManager windowManager = null;
	public static LinearLayout adContainer = null;
	public static Resources resources = null;
	public static ImageView backgroundview = null;
	public static ProgressBar progressBar = null;
	public static Toast toast;
	/**
	 * Starts at the shared constant and can be changed at runtime, for example per orientation.
	 */
	public static int swipeThresholdVelocityY= Constant.SWIPE_THRESHOLD_VELOCITY;
	
	/**
	 * The lock is set whether or not the progress message is shown, so a silent load still blocks
	 * a second one.
	 */
	public static void setProgressDialogAndFocus(boolean show) {
		if (show) {
			Constant.aTextTvInstance.handleShowProgressDialog.sendEmptyMessage(0); // Show info for loading next or previous page
		}
		Page.changingPage = true; // Lock, no other page loading action to start
	}
	
	public static void clearDrawView() {
		// Sets the shared paint colour to transparent so the next redraw of the overlay shows
		// nothing.
		DrawView.paintColor = Color.TRANSPARENT;
		drawview.invalidate(); // Inform that the view has possibly changed
	}

}
