/*
 * Holds the main screen's shared static state and the actions that work on it: first-start setup,
 * restoring preferences, menu labels and turning touches into page changes. Page changes here go
 * through openPage, which puts the target into Page.newPageNum and Page.newSubPageNum, adds a
 * ChangePageTask to Page.asynctaskList and executes it; the refresh, swipe, single-tap and
 * page-number dialog paths all end there. settings must be assigned before firstTime or install is
 * called, since both read or write it without a null check. install picks from
 * LanguagePreferences.languageList, so that table must be loaded before it runs.
 */
package com.zennetor.texttv;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.zennetor.tt.library.Cache;
import com.zennetor.tt.library.DrawView;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.activity.BookmarkPreferences;
import com.zennetor.tt.library.activity.ChannelPreferences;
import com.zennetor.tt.library.activity.LanguagePreferences;
import com.zennetor.tt.library.activity.ParameterPreferences;
import com.zennetor.tt.library.unit.ChangePageTask;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.Language;
import com.zennetor.tt.library.unit.Link;
import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;
import com.zennetor.tt.library.unit.TextTvWebViewClient;

import java.io.File;
import java.util.ArrayList;

/**
 * State and actions of the main screen that ATextTv shares.
 */
public class CommonVariables {

	/** Key in settings that records that install() has run. */
	private static final String INSTALLED = "installed";

	/**
	 * Must be set before firstTime and install, which both dereference it.
	 */
	public static SharedPreferences settings;
	public static boolean startup;
	public static I18n labelContainer;
	public static TextTvWebViewClient webviewclient;
	public static String watchUrl;
	public static AlertDialog alert;
	public static ArrayList<String> adfreeLocales;
	public static File previousScreenShot;
	/**
	 * Set to true by each fling that opens a page; nothing in this class sets it back to false.
	 */
	public static boolean disableLongPress;
	public static boolean contextMenuOpen;

	/**
	 * A missing key reads as false, so a fresh settings store reports a first start until install
	 * has written the key.
	 */
	public static boolean firstTime() {
		return !settings.getBoolean(INSTALLED, false);
	}

	/**
	 * First start: the language of the device when the language table has it, else English, and
	 * that language's channels.
	 */
	public static void install() {
		String deviceLanguage = Constant.aTextTvInstance.getResources().getConfiguration().locale.getLanguage();
		Language language = LanguagePreferences.getLanguageById("en");
		// Starts from English and lets a table entry whose id equals the device language replace
		// it, e.g. device "fi" with an "fi" entry picks Finnish. With no match English stays. The
		// loop does not break, so if two entries share an id the last one wins.
		for (Language l : LanguagePreferences.languageList) {
			if (l.id.equals(deviceLanguage)) {
				language = l;
			}
		}
		// Loads the labels of the chosen language before any later step reads I18n.labels.
		I18n.loadProperties(language.id);
		LanguagePreferences.setAllSelectedFalse();
		// The flag is set after the reset and before storeIntoDb, so the stored table carries the
		// new selection.
		language.selected = true;
		LanguagePreferences.storeIntoDb();
		LanguagePreferences.activateChannelsByLanguage(language.id);
		// Written last, so if an earlier step throws, firstTime stays true and install runs again
		// on the next start; commit writes synchronously.
		settings.edit().putBoolean(INSTALLED, true).commit();
	}

	public static void restorePreferencesFromDb() {
		ParameterPreferences.restoreFromDb();
		LanguagePreferences.restoreFromDb();
		ChannelPreferences.restoreFromDb();
		BookmarkPreferences.restoreFromDb();
	}

	/**
	 * Drops the cached pages and loads the current page again; posted to the main thread, so the
	 * reload timer may call it.
	 */
	public static void doRefresh() {
		// Posting to the main looper lets a caller on another thread start the reload; forceClean
		// runs before openPage, so the new load starts only after the cache was cleared.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Cache.cache.forceClean();
				openPage(Page.currentPage.pageNumber, Page.currentPage.subPageNumber);
			}
		});
	}

	private static void openPage(int pageNumber, int subPageNumber) {
		// ChangePageTask gets no arguments; the target goes through these static fields, which
		// each call overwrites.
		Page.newPageNum = pageNumber;
		Page.newSubPageNum = subPageNumber;
		ChangePageTask changePageTask = new ChangePageTask();
		// Each task is kept in Page.asynctaskList; AppTestBase.waitForTasks waits until all of
		// them have finished.
		Page.asynctaskList.add(changePageTask);
		changePageTask.execute();
	}

	public static void fillOptionsMenu(Menu menu) {
		// ids and keys are parallel arrays: the item ids[i] gets the label keys[i], so both must
		// keep the same order and length. Ids missing from the menu are skipped.
		int[] ids = { R.id.input, R.id.channel, R.id.refresh, R.id.bookmarks, R.id.watch, R.id.share, R.id.preferences, R.id.help, R.id.exit };
		String[] keys = { "input", "channel", "refresh", "bookmarks", "watch", "share", "preferences", "help", "exit" };
		for (int i = 0; i < ids.length; i++) {
			MenuItem item = menu.findItem(ids[i]);
			if (item != null) {
				item.setTitle(I18n.labels.getProperty(keys[i]));
			}
		}
	}

	/**
	 * Asks for a page number; a number opens that page, anything else opens nothing.
	 */
	public static void onOwnDoubleTap() {
		final EditText input = new EditText(Constant.aTextTvInstance);
		// Restricts the field to the number keyboard; the text can still fail to parse, which the
		// click handler covers.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		AlertDialog dialog = new AlertDialog.Builder(Constant.aTextTvInstance)
				.setMessage(I18n.labels.getProperty("pageNumber"))
				.setView(input)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// The entry is trimmed and parsed and always opens sub page 1, e.g. "
							// 205 " opens 205 (1). An empty entry or one too large for an int
							// throws NumberFormatException, which is dropped, so the dialog just
							// closes.
							openPage(Integer.parseInt(input.getText().toString().trim()), 1);
						} catch (NumberFormatException e) {
						}
					}
				})
				.setNegativeButton(I18n.labels.getProperty("cancel"), null)
				.create();
		// With forcePeninput set, the soft keyboard is shown as soon as the dialog opens.
		if (Constant.forcePeninput) {
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
		dialog.show();
	}

	public static void ownOpenContextMenu() {
		Constant.aTextTvInstance.openContextMenu(ScreenComponent.webview);
	}

	/**
	 * Swipes change page and sub page, a double tap asks for a page number and a single tap on a
	 * graphic page opens the linked page under it. Touches go on to the web view.
	 */
	public static void setListeners() {
		final GestureDetector detector = new GestureDetector(Constant.aTextTvInstance, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// e1 can be null when the down event of the gesture was not seen; while a page is
				// loading, flings are ignored so no second load starts during one.
				if (e1 == null || Page.changingPage) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// Horizontal when the vertical drift stays under SWIPE_MAX_OFF_PATH, the sideways
				// move exceeds SWIPE_MIN_DISTANCE and the sideways speed exceeds
				// SWIPE_THRESHOLD_VELOCITY. Moving left (dx < 0) opens nextPage, moving right
				// opens previousPage, both at sub page 1. It is tested first, so a fling meeting
				// both tests counts as horizontal.
				if (Math.abs(dy) < Constant.SWIPE_MAX_OFF_PATH && Math.abs(dx) > Constant.SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > Constant.SWIPE_THRESHOLD_VELOCITY) {
					disableLongPress = true;
					openPage(dx < 0 ? Page.currentPage.nextPage : Page.currentPage.previousPage, 1);
					return true;
				}
				// Vertical flings use the same minimum distance but the screen's own vertical
				// speed threshold. Upward (dy < 0) means next sub page unless
				// Constant.invertSubSwipe is set; the != flips it, e.g. dy = -200 with
				// invertSubSwipe true gives previousSubPage.
				if (Math.abs(dy) > Constant.SWIPE_MIN_DISTANCE && Math.abs(velocityY) > ScreenComponent.swipeThresholdVelocityY) {
					disableLongPress = true;
					boolean next = (dy < 0) != Constant.invertSubSwipe;
					openPage(Page.currentPage.pageNumber, next ? Page.currentPage.nextSubPage : Page.currentPage.previousSubPage);
					return true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				onOwnDoubleTap();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Only pages of channels that are not text-only and that carry link areas take
				// taps; returning false leaves the tap unhandled.
				if (Channel.channel.textOnly || Page.changingPage || Page.currentPage.coordinates == null) {
					return false;
				}
				float zoom = ATextTv.zoomfactor;
				// Link corners are in unzoomed image units, so each is multiplied by zoomfactor
				// before comparing with the touch, e.g. x1 = 10, x2 = 50 at zoom 2 matches taps
				// from x 20 to 100. Edges count as inside and the first match in list order wins.
				for (Link link : Page.currentPage.coordinates) {
					if (e.getX() >= link.x1 * zoom && e.getX() <= link.x2 * zoom && e.getY() >= link.y1 * zoom && e.getY() <= link.y2 * zoom) {
						// A new Link holds the zoomed rectangle for DrawView, which draws in
						// screen units, while the page's own link keeps its unzoomed values.
						Link tapped = new Link();
						tapped.x1 = link.x1 * zoom;
						tapped.y1 = link.y1 * zoom;
						tapped.x2 = link.x2 * zoom;
						tapped.y2 = link.y2 * zoom;
						DrawView.tappedLink = tapped;
						DrawView.paintColor = Color.YELLOW;
						ScreenComponent.drawview.invalidate();
						openPage(link.pageNumber, 1);
						return true;
					}
				}
				return false;
			}
		});
		// Every touch goes to the detector, but returning false leaves the event unconsumed, so
		// the web view still handles it itself.
		ScreenComponent.webview.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				return false;
			}
		});
	}
}
