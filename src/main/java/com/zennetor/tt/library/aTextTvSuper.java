/*
 * Base activity whose Handlers apply page and toast updates to the views when a message arrives.
 * handler draws Page.currentPage and ends a page change.
 */
package com.zennetor.tt.library;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;

public class aTextTvSuper extends Activity {

	/**
	 * When the page has image bytes they are decoded into the background view behind the
	 * transparent webview; otherwise a black bitmap is shown. The title reads page then subpage,
	 * for example "100 (1)". Clearing changingPage lets ChangeChannelTask run again.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Page.currentPage.image != null) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(Page.currentPage.image, 0, Page.currentPage.image.length);

				// Transparent, so the background image shows through the webview.
				ScreenComponent.webview.setBackgroundColor(Color.TRANSPARENT);
				ScreenComponent.backgroundview.setImageBitmap(bitmap);
				ScreenComponent.clearDrawView();
				ScreenComponent.backgroundview.setVisibility(View.VISIBLE);
			}
			else {
				ScreenComponent.webview.setBackgroundColor(Color.TRANSPARENT);
				ScreenComponent.backgroundview.setImageBitmap(ScreenComponent.drBmpBlack);
			}
			
			String ptitle = Page.currentPage.pageNumber + " (" + Page.currentPage.subPageNumber + ")";
			Constant.aTextTvInstance.getActionBar().setTitle(ptitle);
			Constant.aTextTvInstance.getActionBar().setDisplayShowTitleEnabled(true);
			
			ScreenComponent.progressBar.setVisibility(View.INVISIBLE);
			Page.changingPage = false;
		}
	};
	
	/**
	 * msg.obj must be a label key looked up in I18n.labels; the previous toast is cancelled so
	 * only one shows, at the top with half the default offsets.
	 */
	public static Handler handleToast = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ScreenComponent.toast != null) {
				ScreenComponent.toast.cancel();
			}
			ScreenComponent.toast = Toast.makeText(Constant.aTextTvInstance, I18n.labels.getProperty((String) msg.obj), Toast.LENGTH_SHORT);
			ScreenComponent.toast.setGravity(Gravity.TOP, ScreenComponent.toast.getXOffset() / 2, ScreenComponent.toast.getYOffset() / 2);
			ScreenComponent.toast.show();
		}
	};
	
	/**
	 * Same as handleToast but shown for the long duration.
	 */
	public static Handler handleLongToast = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ScreenComponent.toast != null) {
				ScreenComponent.toast.cancel();
			}
			ScreenComponent.toast = Toast.makeText(Constant.aTextTvInstance, I18n.labels.getProperty((String) msg.obj), Toast.LENGTH_LONG);
			ScreenComponent.toast.setGravity(Gravity.TOP, ScreenComponent.toast.getXOffset() / 2, ScreenComponent.toast.getYOffset() / 2);
			ScreenComponent.toast.show();
		}
	};

	/**
	 * Long toast with the current channel's name before the label.
	 */
	public static Handler handleSpeedWarning = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (ScreenComponent.toast != null) {
				ScreenComponent.toast.cancel();
			}
			ScreenComponent.toast = Toast.makeText(Constant.aTextTvInstance, Channel.channel.name + " " + I18n.labels.getProperty((String) msg.obj), Toast.LENGTH_LONG);
			ScreenComponent.toast.setGravity(Gravity.TOP, ScreenComponent.toast.getXOffset() / 2, ScreenComponent.toast.getYOffset() / 2);
			ScreenComponent.toast.show();
		}
	};

	/**
	 * Per instance, unlike the others; it only shows the progress bar that handler hides.
	 */
	public Handler handleShowProgressDialog = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ScreenComponent.progressBar.setVisibility(View.VISIBLE);
		}
	};
	
	/**
	 * Empty here, so the call from ChangeChannelTask.onPostExecute does nothing unless a subclass
	 * overrides it.
	 */
	public void handleZoom(Configuration newConfig) {
	}
	
}
