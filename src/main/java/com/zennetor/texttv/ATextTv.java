/*
 * Drives the main text-TV screen. onCreate fills static holders in library classes
 * (ScreenComponent, Cache, Channel, Page, CommonVariables, Constant) with views, preferences and
 * caches. It then starts the startup channel load with ChangeChannelTask and starts a background
 * thread that polls a control endpoint. Navigation, refresh and rotation all work through those
 * statics: handleZoom rebuilds the view tree for the current orientation and queues a
 * ChangePageTask. Every queued task is recorded in Page.asynctaskList so that onTerminate can
 * cancel it. Menus, back-key history, a page-watch dialog, a periodic reload timer, banner ads and
 * screenshot sharing use the same shared state.
 */
package com.zennetor.texttv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.zennetor.tt.library.Cache;
import com.zennetor.tt.library.ChangeChannelTask;
import com.zennetor.tt.library.DrawView;
import com.zennetor.tt.library.Help;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.PageChanger;
import com.zennetor.tt.library.aTextTvSuper;
import com.zennetor.tt.library.activity.BookmarkPreferences;
import com.zennetor.tt.library.activity.ChannelPreferences;
import com.zennetor.tt.library.activity.NewPreferences;
import com.zennetor.tt.library.activity.StartupChannel;
import com.zennetor.tt.library.activity.Update;
import com.zennetor.tt.library.channel.ChannelTools;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.ChangePageTask;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.Display;
import com.zennetor.tt.library.unit.Http;
import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;
import com.zennetor.tt.library.unit.TextTvWebViewClient;
import com.sbstrm.appirater.Appirater;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Main activity. Its views and its page and channel state live in static fields of library classes
 * that it assigns in onCreate, so other classes reach them without a reference to this activity.
 */
public class ATextTv extends aTextTvSuper {

/**
 * Assigned to both Cache.cachePath and Cache.imageCacheDirectory in onCreate.
 */
public final static String IMAGE_CACHE_DIRECTORY = "/data/data/com.zennetor.texttv/cache/";

/**
 * Multiplier applied to ChannelTools.scaledImageWidth and scaledImageHeight when sizing the
 * background, draw and web views. handleZoom sets it from the portrait or landscape zoom
 * preference.
 */
public static float zoomfactor = 1;

/**
 * Static, and replaced by a new instance in loadNewAdSize on every create and configuration
 * change, so the view found in the layout is soon overwritten.
 */
public static AdView adView;
private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";


/**
 * Compared with the third field of the control response in checkControlFromServer.
 */
public static int currentAppVersion;


@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	ScreenComponent.resources = getResources();
	// Check preferences
	loadSharedPrefs();
	// Cleared so that page-changing work halted by an earlier onTerminate may run again.
	PageChanger.stopThread = false;

	try {
		// If the lookup fails, the field keeps its previous value, which is 0 in a fresh process.
		currentAppVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	} catch (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	Cache.conMgr = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	Cache.cachePath = IMAGE_CACHE_DIRECTORY;
	Cache.imageCacheDirectory = IMAGE_CACHE_DIRECTORY;
	CommonVariables.settings = getSharedPreferences(Constant.PREFS_NAME, MODE_PRIVATE);

	// The completion callback is empty and nothing waits for it, so ad loading in loadNewAdSize
	// can start before initialization finishes.
	MobileAds.initialize(this, new OnInitializationCompleteListener() {
		@Override
		public void onInitializationComplete(InitializationStatus initializationStatus) {
		}});
	setContentView(R.layout.main);

	// A fresh list is built on each create, so repeated onCreate calls do not pile up duplicate
	// entries.
	Channel.pass404List = new ArrayList<String>();
	Channel.pass404List.add("sr");
	Channel.pass404List.add("zdf");
	Channel.pass404List.add("svtv3");
	Channel.pass404List.add("chsat1");
	Channel.pass404List.add("chkabel1");
	Channel.pass404List.add("atkabel1");
	Channel.pass404List.add("n24");
	Channel.pass404List.add("chprs");
	Channel.pass404List.add("desat1");
	Channel.pass404List.add("dekabel1");
	Channel.pass404List.add("atsat1");
	Channel.pass404List.add("2be");
	Channel.pass404List.add("vtm");

	ScreenComponent.windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
	Display.resolveDimensions(ScreenComponent.windowManager);
	Constant.NL = System.getProperty("line.separator");

	// Init view components
	CommonVariables.startup = true;

	// Set before the next statement, which reaches the resources through this static reference.
	Constant.aTextTvInstance = this;
	// Scales the opaque drawable to the scaled image size and writes a copy into the cache
	// directory as opaque.png.
	ScreenComponent.drBmp = Bitmap.createScaledBitmap(((BitmapDrawable)Constant.aTextTvInstance.getResources().getDrawable(R.drawable.opaque))
	.getBitmap(), (int)ChannelTools.scaledImageWidth, (int)ChannelTools.scaledImageHeight, false);
	PageChanger.copyImageToCacheDir ("opaque.png", ScreenComponent.drBmp);

	// The black background bitmap is a fixed 320 pixels wide, but as tall as the scaled image.
	ScreenComponent.drBmpBlack = Bitmap.createScaledBitmap(((BitmapDrawable)Constant.aTextTvInstance.getResources().getDrawable(R.drawable.blackbg))
			.getBitmap(), 320, (int)ChannelTools.scaledImageHeight, false);

	// A running page-watch service is stopped while the full UI is open; the watch dialog starts
	// it again when the user leaves.
	if (WatchService.running) {
		WatchService.stopService();
	}
	// Must run before restorePreferencesFromDb and selectParameterStringValueByName below, since
	// both read the database.
	DataHelper.initializeDataHelper(this, CommonVariables.firstTime());
	Constant.serverSpeedWarningMap = new ArrayList<>();
	CommonVariables.restorePreferencesFromDb();
	Channel.channel = StartupChannel.startupChannel;
	PageChanger.setStartPage();
	// Title built from the page that setStartPage just chose, for example page 100 and subpage 1
	// give "100 (1)".
	String pageTitle = Page.currentPage.pageNumber + " (" + Page.currentPage.subPageNumber + ")";
	getActionBar().setDisplayShowHomeEnabled(false);
	getActionBar().setDisplayShowTitleEnabled(true);
	Constant.aTextTvInstance.getActionBar().setTitle(pageTitle);
	getActionBar().setHomeButtonEnabled(true);
	CommonVariables.labelContainer = new I18n(ScreenComponent.resources);
	ScreenComponent.setProgressDialogAndFocus (true);
	Cache.cache = new Cache();
	// Stays true while the views are wired and is reset to false just before the startup load, so
	// only firstTime decides whether a channel loads here.
	Page.changingPage = true;
	Cache.navigationHistory = new ArrayList<Page>();
	ScreenComponent.webview = (WebView) findViewById(R.id.webview);
	ScreenComponent.webview.setDrawingCacheEnabled(false);
	ScreenComponent.webview.setPersistentDrawingCache(ViewGroup.PERSISTENT_NO_CACHE);
	ScreenComponent.webview.setHapticFeedbackEnabled(false);

	ScreenComponent.backgroundview = (ImageView) findViewById(R.id.backgroundview);
	ScreenComponent.backgroundview.setImageBitmap(ScreenComponent.drBmpBlack);

	CommonVariables.webviewclient = new TextTvWebViewClient();
	ScreenComponent.webview.setWebViewClient(CommonVariables.webviewclient);
	ScreenComponent.webview.setBackgroundColor(Color.TRANSPARENT);

	ScreenComponent.drawview = new DrawView(this);

	ScreenComponent.scrollviewmain = (ScrollView)findViewById(R.id.scrollviewmain);
	ScreenComponent.containermain = (RelativeLayout) findViewById(R.id.containermain);

	ScreenComponent.layoutRoot = (RelativeLayout)findViewById(R.id.toast_layout_root);
	ScreenComponent.progressBar = (ProgressBar)findViewById(R.id.marker_progress);

	adView = (AdView) this.findViewById(R.id.adView);
	CommonVariables.watchUrl = DataHelper.selectParameterStringValueByName("watchUrl");
	Page.changingPage = false;
	// On the first run no channel is loaded here; install handles that case below.
	if (!Page.changingPage && !CommonVariables.firstTime()) {
		ChangeChannelTask startchannelTask = new ChangeChannelTask();
		startchannelTask.execute(new String[] { Channel.channel.name, "false" });
	}

	// Registering the web view means a long press on the page opens the channel context menu.
	ATextTv.this.registerForContextMenu(ScreenComponent.webview);
	ScreenComponent.webview.getSettings().setBuiltInZoomControls(false);
	ScreenComponent.webview.getSettings().setSupportZoom(true);

	CommonVariables.setListeners();
	if (CommonVariables.firstTime()) {
		CommonVariables.install();
	}

	// The control check performs network I/O, so it runs off the UI thread. On success it can
	// launch the update screen and finish this activity.
	Thread checkThread= new Thread() {
		public void run() {
			checkControlFromServer();
		}
	};
	checkThread.start();
	// The result is discarded; the call only records the current version name in preferences.
	checkVersionChange();

	// Replaces the layout's ad view with a freshly configured banner.
	loadNewAdSize();
	Appirater.appLaunched(this);
}


/**
 * Returns true when the stored version name is missing, empty or differs from the hard-coded one.
 * It always writes the hard-coded name back, so on a first launch it returns true and a second
 * call right after returns false.
 */
public boolean checkVersionChange() {
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
	String lastVersionUsed = p.getString("versionname", null);
	boolean versionChanged = lastVersionUsed == null || lastVersionUsed.length() == 0 || !lastVersionUsed.equals("23.04.1");
	p.edit().putString("versionname", "23.04.1").commit();
	return versionChanged;
}


@Override
protected void onStart () {
	// Preferences are reloaded on every start because the preference screens opened with
	// startActivityForResult may have changed zoom, reload time or other options.
	super.onStart ();
	loadSharedPrefs();
	// Makes the system call onPrepareOptionsMenu again, which rebuilds the menu from current
	// state.
	invalidateOptionsMenu ();
	CommonVariables.doRefresh();
	Constant.aTextTvInstance.handleZoom (ScreenComponent.resources.getConfiguration());
	PageChanger.stopThread = false;
}


/**
 * Reads preference values into Constant fields. Zoom values are stored as strings and parsed, so a
 * non-numeric value would throw NumberFormatException.
 */
private void loadSharedPrefs () {
	// Check preferences
	SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);

	Constant.forcePeninput = p.getBoolean ("forcePenInput", false);
	Constant.invertSubSwipe = p.getBoolean ("invertSubSwipe", false);
	// Defaults to 0.45 when the display is wider than Display.screenLimitInch, otherwise to 1.
	Constant.zoomLevel = Float.parseFloat (p.getString("zoom", Display.widthInch > Display.screenLimitInch ? "0.45": "1"));
	// The landscape zoom defaults to the portrait zoom; for example, zoom "0.8" with no landscape
	// value gives 0.8 for both.
	Constant.landscapeZoomLevel = Float.parseFloat (p.getString("landscapeZoom", Constant.zoomLevel + ""));

	// Value in seconds; setTimer multiplies it by 1000, so "30" reloads every 30000 ms. Zero or
	// less only cancels any existing timer.
	Constant.reloadTime = Integer.parseInt (p.getString("autoReload", "0"));

	if (Constant.reloadTime > 0) {
		setTimer ();
	} else {
		if (Constant.reloadTimer != null) {
			Constant.reloadTimer.cancel ();
		}
	}

	Constant.cacheOnlyOnWlan = p.getBoolean ("prefetchWlanOnly",false);
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
	// The ad is rebuilt before handleZoom because handleZoom adds the current adView to the
	// layout.
	super.onConfigurationChanged(newConfig);
	CommonVariables.doRefresh();
	loadNewAdSize();
	Constant.aTextTvInstance.handleZoom (newConfig);
}


/**
 * Back walks the navigation history. With one entry, the first press shows a "back to exit" toast
 * and a second press terminates. Back is consumed in every case, so the default finish never runs
 * from it.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back key
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		Constant.disableUrlLoading = false;
		// While a page change is in progress, or when the history is empty, back does nothing.
		if (!Page.changingPage && Cache.navigationHistory.size() > 1) {

			int historySize = Cache.navigationHistory.size();
			if (historySize > 1) {
				// Takes the previous entry. Both the current entry and that target are removed,
				// then the target is reloaded through Page.newPageNum and newSubPageNum. For
				// example, history [100, 200, 300] becomes [100] with target 200.
				Page pageFromHistory = Cache.navigationHistory.get(historySize - 2);
				// The last index is removed first, so index historySize - 2 is still valid for the
				// second removal.
				Cache.navigationHistory.remove(historySize - 1);
				Cache.navigationHistory.remove(historySize - 2);
				Page.newPageNum = pageFromHistory.pageNumber;
				Page.newSubPageNum = pageFromHistory.subPageNumber;
				ChangePageTask changePageTask = new ChangePageTask ();
				Page.asynctaskList.add(changePageTask);
				changePageTask.execute();
			}

		} else if (Cache.navigationHistory.size() == 1 && Constant.exit == false) {
			Constant.exit = true;
			// The toast is shown through the handler; handleToast is not declared in this class.
			Message msg = new Message();
			msg.obj = "backToExit";
			handleToast.sendMessage(msg);
		} else if (Cache.navigationHistory.size() == 1 && Constant.exit == true) {
			onTerminate ();
		}
		return true;	}
	return super.onKeyDown(keyCode, event);
}


@Override
/**
 * Creates the context menu when channels are long pressed
**/
public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {
	// disableLongPress suppresses one menu and is reset at the end of this method, so the next
	// long press opens the menu again.
	if (!CommonVariables.disableLongPress) {
		super.onCreateContextMenu(menu, v, menuInfo);
		CommonVariables.contextMenuOpen = true;
		// Menu item for refresh
		menu.add(0, 0, 0, I18n.labels.getProperty("refresh"));
		// Channel items
		for (int i = 0; i < ChannelPreferences.channelList.size(); i++) {
			if (ChannelPreferences.channelList.get(i).activated) {			
				// Only activated channels are added. Order i+1 keeps the preference list order
				// after the refresh item at order 0.
				MenuItem mi = menu.add(Constant.CONTEXT_MENU_CHANNEL_GROUP, 0, i+1, ChannelPreferences.channelList.get(i).name);
				// Check current channel
				if (Channel.channel.name.equals(ChannelPreferences.channelList.get(i).name)) {
					mi.setChecked(true);
				}
				// Uncheck others
				else {
					mi.setChecked(false);
				}
			}
		}
		// Makes the channel group single-choice, so only the current channel shows as checked.
		menu.setGroupCheckable(Constant.CONTEXT_MENU_CHANNEL_GROUP, true, true);
	}
	CommonVariables.disableLongPress = false;
}


@Override
/**
 * Fired when context menu closes
**/
public void onContextMenuClosed(Menu menu) {
	super.onContextMenuClosed(menu);
	CommonVariables.contextMenuOpen = false;
}

@Override
/**
 * Handling click on context menu item that is the channel
**/
public boolean onContextItemSelected(MenuItem item) {
	// Any title other than the refresh label is treated as a channel name and passed to
	// ChangeChannelTask.
	CommonVariables.contextMenuOpen = false;
	Constant.disableUrlLoading = false;
	// get the selected menu item's title
	String selectedTitle = item.getTitle().toString();
	if (selectedTitle != null && selectedTitle.equals(I18n.labels.getProperty("refresh"))) {
		CommonVariables.doRefresh();
		return true;
	}
	// A selection made while a page change is in progress is dropped, but it still counts as
	// handled.
	if (!Page.changingPage) {
		ScreenComponent.setProgressDialogAndFocus (true);
		Page.changingPage = false;
		// Reset startupPage
		StartupChannel.startupPage = Constant.START_PAGE;
		ChangeChannelTask changeChannelTask = new ChangeChannelTask();
		changeChannelTask.execute(new String[] { selectedTitle, "true" });
	}
	return true;

}


/**
 * Creates options menu using xml
**/
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.menu, menu);
	CommonVariables.fillOptionsMenu(menu);
	return true;
}

/**
 * Prepares options menu to it's original state after refresh
**/
@Override
public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is cleared and re-inflated each time so that fillOptionsMenu works on a clean
		// menu matching current state.
		menu.clear();
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		CommonVariables.fillOptionsMenu(menu);
	return true;
}

/**
 * Handles options menu items
**/
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	// Items in group 2 are only checked. Returning false lets the event continue to other
	// handlers.
	if(item.getGroupId() == 2){
		item.setChecked(true);
		return false;
	}
	int itemId = item.getItemId();
	// The home button and the input item both open the page-number input through onOwnDoubleTap.
	if (itemId == android.R.id.home) {
		CommonVariables.onOwnDoubleTap();
		return true;
	}
	if (itemId == R.id.input) {
		CommonVariables.onOwnDoubleTap();
		return true;
	}
	if (itemId == R.id.share) {
		shareScreenShot();
		return true;
	}
	if (itemId == R.id.channel) {
		CommonVariables.disableLongPress = false;
		CommonVariables.ownOpenContextMenu();
		return true;
	}
	if (itemId == R.id.help) {
		Intent helpActivity = new Intent(ATextTv.this, Help.class);
		startActivityForResult(helpActivity, 0);
		return true;
	}
	if (itemId == R.id.preferences) {
		Intent settingsActivity = new Intent(ATextTv.this, NewPreferences.class);
		startActivityForResult(settingsActivity, 0);
		return true;
	}
	if (itemId == R.id.refresh) {
		CommonVariables.doRefresh();
        return true;
	}
	if (itemId == R.id.watch) {
		// showDialog caches dialogs by id. Removing the dialog first forces onCreateDialog to
		// rebuild it, so the message names the current page.
		removeDialog(Constant.DIALOG_YES_NO_MESSAGE);
		showDialog(Constant.DIALOG_YES_NO_MESSAGE);
        return true;
	}
	if (itemId == R.id.exit) {
		onTerminate ();
		return true;
	}
	// Bookmarks, and any unmatched item, fall through to the final return true.
	if (itemId == R.id.bookmarks) {
		Intent settingsActivity1 = new Intent(ATextTv.this, BookmarkPreferences.class);
		startActivityForResult(settingsActivity1, 0);
	}
	return true;
}

@Override
protected Dialog onCreateDialog(int id) {
	Dialog dialog = null;
    switch(id) {
    // Ask to watch page
    case Constant.DIALOG_YES_NO_MESSAGE:
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Message example: channel "svt", page 100, subpage 1 gives "...: svt 100/1" followed by
		// the closing notice.
		builder.setMessage(I18n.labels.getProperty("pageUnderWatch") + ": " + Channel.channel.name + " " + Page.currentPage.pageNumber + "/" + Page.currentPage.subPageNumber + "\n"
				+ I18n.labels.getProperty("programWillClose") +  ".")
				.setCancelable(false)
				.setPositiveButton(I18n.labels.getProperty("setWatch"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The watch fields are static, so they are set before startService for the
						// service to read them.
						WatchService.pageUnderWatch = Page.currentPage;
						WatchService.pageInfo = Channel.channel.name + "  " + Page.currentPage.pageNumber + " / " + Page.currentPage.subPageNumber;
						ATextTv.this.startService(new Intent(ATextTv.this, WatchService.class));
						onTerminate ();
					}
				})
				.setNegativeButton(I18n.labels.getProperty("cancel"), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		CommonVariables.alert = builder.create();
		dialog = CommonVariables.alert;

		break;
	// Licensing dialog: both buttons finish the activity, and the buy button first opens the store
	// page for this package.
	case 2:
		dialog = new AlertDialog.Builder(this)
        .setTitle(R.string.unlicensed_dialog_title)
        .setMessage(R.string.unlicensed_dialog_body)
        .setPositiveButton(R.string.buy_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW,
                		Uri.parse("http://market.android.com/details?id=" + getPackageName()));
                startActivity(marketIntent);
                finish();
            }
        })
        .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        })
        .create();
		break;
    }
    return dialog;
}

/**
 * stopThread is set first so that page-changing code can check it. Each recorded ChangePageTask is
 * then cancelled with interruption, and null entries are skipped. The database is closed before
 * finish.
 */
public void onTerminate () {
	PageChanger.stopThread = true;
	for (int i = 0; i < Page.asynctaskList.size(); i++) {
		ChangePageTask changePageTask = Page.asynctaskList.get(i);
		if (changePageTask != null) {
			changePageTask.cancel(true);
		}
	}
	DataHelper.close ();
	finish();
}


@Override

protected void onDestroy() {
// adView is static and is replaced on each configuration change, so only the latest instance is
// destroyed here.
if (adView != null) {
	adView.destroy();
}
if (Constant.reloadTimer != null) {
		Constant.reloadTimer.cancel ();
	}
DataHelper.close ();
    super.onDestroy();

}

@Override
public void handleZoom (Configuration config) {
	// Dimensions are re-read because the window size changes with orientation.
	Display.resolveDimensions(getWindowManager());

	if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
		// Text-only channels use the landscape zoom as set; other channels are capped at 1. The
		// result is then scaled by 1.33, so landscape zoom 1.2 gives 1.33 for an image channel and
		// about 1.6 for a text-only one.
		zoomfactor = Channel.channel.textOnly ? Constant.landscapeZoomLevel : (Constant.landscapeZoomLevel > 1 ? 1 : Constant.landscapeZoomLevel);
		zoomfactor *= 1.33F;
		// Every container is emptied first because a view can have only one parent, and re-adding
		// a view that is still attached throws IllegalStateException.
		ScreenComponent.layoutRoot.removeAllViews();
		ScreenComponent.containermain.removeAllViews();
		ScreenComponent.scrollviewmain.removeAllViews();
		ScreenComponent.landscapeMode = true;
		ScreenComponent.swipeThresholdVelocityY  = Constant.SWIPE_THRESHOLD_VELOCITY;
		RelativeLayout.LayoutParams mainparams = null;
		if (Channel.channel.textOnly) {
			// For text-only channels the scroll area height is derived from the physical width.
			// For example, a width of 1080 gives (1080 - 135) * 1.33, about 1256 pixels.
			ChannelTools.scaledImageHeight = (Display.physicalWidth - 135) * 1.33F;
			mainparams = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), ((int)(ChannelTools.scaledImageHeight)));
		}
		else {
			mainparams = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), (ViewGroup.LayoutParams.MATCH_PARENT));
		}
		mainparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mainparams.setMargins(0, 0, 0, 0);
		ScreenComponent.scrollviewmain.setLayoutParams(mainparams);
		ScreenComponent.scrollviewmain.setPadding(0, 0, 0, 0);
		ScreenComponent.scrollviewmain.forceLayout();

		// The background is 1.13 times as tall as the web view, so it extends below the page area.
		RelativeLayout.LayoutParams backgroundparams = new RelativeLayout.LayoutParams(((int)(ChannelTools.scaledImageWidth*zoomfactor)), ((int)(ChannelTools.scaledImageHeight*zoomfactor*1.13)));
		backgroundparams.setMargins(0, 0, 0, 0);
		backgroundparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ScreenComponent.backgroundview.setLayoutParams(backgroundparams);
		ScreenComponent.backgroundview.setPadding(0, 0, 0, 0);

		RelativeLayout.LayoutParams webviewparams = new RelativeLayout.LayoutParams(((int)(ChannelTools.scaledImageWidth*zoomfactor)), ((int)(ChannelTools.scaledImageHeight*zoomfactor)));

		webviewparams.setMargins(0, 0, 0, 0);
		webviewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ScreenComponent.webview.setLayoutParams(webviewparams);
		ScreenComponent.webview.setPadding(0, 0, 0, 0);
		ScreenComponent.webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

		// The font size is scaled before the page head is recomposed, and the page is then
		// reloaded through a tracked ChangePageTask.
		Display.fontSizeTextTv *= 1.33F;
		Http.composePageHtmlHead();
		ChangePageTask changePageTask = new ChangePageTask ();
		Page.asynctaskList.add(changePageTask);
		changePageTask.execute();

		RelativeLayout.LayoutParams drawviewparams = new RelativeLayout.LayoutParams(((int)(ChannelTools.scaledImageWidth*zoomfactor)), ((int)(ChannelTools.scaledImageHeight*zoomfactor)));
		drawviewparams.setMargins(0, 0, 0, 0);
		drawviewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ScreenComponent.drawview.setLayoutParams(drawviewparams);
		ScreenComponent.drawview.setPadding(0, 0, 0, 0);
		ScreenComponent.backgroundview.setLayoutParams(backgroundparams);
		ScreenComponent.containermain.addView(ScreenComponent.backgroundview);
		ScreenComponent.containermain.addView(ScreenComponent.drawview);
		ScreenComponent.containermain.addView(ScreenComponent.webview);

		// Image channels that fit within 80% of the physical width go straight into the root
		// layout; everything else is wrapped in the scroll view. For example, height 600 at zoom
		// 1.33 is 798, below 864 for width 1080, so it is not scrolled.
		if (!Channel.channel.textOnly && (ChannelTools.scaledImageHeight*zoomfactor) < (Display.physicalWidth *0.80)) {
			ScreenComponent.layoutRoot.addView(ScreenComponent.containermain);
		} else {
			ScreenComponent.scrollviewmain.addView(ScreenComponent.containermain);
			ScreenComponent.layoutRoot.addView(ScreenComponent.scrollviewmain);
		}
		ScreenComponent.layoutRoot.addView(ScreenComponent.progressBar);
		// The bringToFront calls stack the views from back to front: background, drawing layer,
		// web page, progress bar, then the ad.
		ScreenComponent.backgroundview.bringToFront();
		ScreenComponent.drawview.bringToFront();
		ScreenComponent.webview.bringToFront();
		ScreenComponent.progressBar.bringToFront();
		ScreenComponent.layoutRoot.addView(adView);
		adView.bringToFront();
		ScreenComponent.webview.requestFocus();
	}
	else {
		// In portrait, image channels are capped at zoom 1, while text-only channels may zoom
		// beyond it.
		zoomfactor = Constant.zoomLevel;
		if (!Channel.channel.textOnly && zoomfactor > 1) {
			zoomfactor = 1;
		}
		ScreenComponent.layoutRoot.removeAllViews();
		ScreenComponent.containermain.removeAllViews();
		ScreenComponent.scrollviewmain.removeAllViews();
		ScreenComponent.landscapeMode = false;
		ScreenComponent.swipeThresholdVelocityY = Constant.SWIPE_THRESHOLD_VELOCITY;
		ScreenComponent.webview.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// Portrait leaves the font size unchanged and reloads the current page with the new head.
		Http.composePageHtmlHead();
		ChangePageTask changePageTask = new ChangePageTask ();
		Page.asynctaskList.add(changePageTask);
		changePageTask.execute();

		// In portrait, all three page layers go directly into the root layout with the same size,
		// without a scroll view.
		RelativeLayout.LayoutParams backgroundparams = new RelativeLayout.LayoutParams(((int)(ChannelTools.scaledImageWidth*zoomfactor)), ((int)(ChannelTools.scaledImageHeight*zoomfactor)));
		backgroundparams.setMargins(0, 0, 0, 0);
		backgroundparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ScreenComponent.backgroundview.setLayoutParams(backgroundparams);
		ScreenComponent.backgroundview.setPadding(0, 0, 0, 0);
		ScreenComponent.layoutRoot.addView(ScreenComponent.backgroundview);

		RelativeLayout.LayoutParams drawviewparams = new RelativeLayout.LayoutParams(((int)(ChannelTools.scaledImageWidth*zoomfactor)), ((int)(ChannelTools.scaledImageHeight*zoomfactor)));
		drawviewparams.setMargins(0, 0, 0, 0);
		drawviewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ScreenComponent.drawview.setLayoutParams(drawviewparams);
		ScreenComponent.drawview.setPadding(0, 0, 0, 0);
		ScreenComponent.layoutRoot.addView(ScreenComponent.drawview);

		RelativeLayout.LayoutParams webviewparams = new RelativeLayout.LayoutParams(((int)(ChannelTools.scaledImageWidth*zoomfactor)), ((int)(ChannelTools.scaledImageHeight*zoomfactor)));
		// In portrait mode we need to move the webview to the
		// right where the image is
		webviewparams.setMargins(0, 0, -30, 0);
		webviewparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ScreenComponent.webview.setLayoutParams(webviewparams);
		ScreenComponent.webview.setPadding(0, 0, 0, 0);
		ScreenComponent.layoutRoot.addView(ScreenComponent.webview);
		// Add progressBar to layoutRoot
		ScreenComponent.layoutRoot.addView(ScreenComponent.progressBar);
		ScreenComponent.webview.bringToFront();
		// Add adView to layoutRoot
		ScreenComponent.layoutRoot.addView(adView);
		adView.bringToFront();
		// The progress bar is raised last, so it sits above the ad and the page.
		ScreenComponent.progressBar.bringToFront();
		ScreenComponent.webview.requestFocus();
	}
}

/**
 * Builds a fresh bottom-aligned banner but does not attach it; handleZoom adds it to the root
 * layout.
 */
public void loadNewAdSize () {
	if (adView != null) {
		adView.destroy();
	}
	adView = new AdView(this);
	adView.setAdSize(AdSize.SMART_BANNER);
	adView.setAdUnitId(AD_UNIT_ID);
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	adView.setLayoutParams(layoutParams);

	// Initiate a generic request to load it with an ad
    AdRequest request = new AdRequest.Builder().build();
	adView.loadAd(request);
	// Applied right after loading, so a locale already known to be ad-free hides the new banner at
	// once.
	resolveAdVisibility();
}

/**
 * Matches the device language code against the list fetched from the server. Until that list
 * arrives, or if fetching fails, it stays null and the ad remains visible. This method only hides
 * the ad and never shows it again.
 */
public void resolveAdVisibility () {
	Locale deviceLocale = this.getResources().getConfiguration().locale;
	if (CommonVariables.adfreeLocales != null && CommonVariables.adfreeLocales.contains(deviceLocale.getLanguage())) {
		adView.pause();
		adView.setVisibility(View.GONE);
	}
}

/**
 * Replaces any previous timer. The timer thread is a daemon, so it does not keep the process
 * alive, and doRefresh runs on that timer thread, not the UI thread.
 */
public static void setTimer () {
	if (Constant.reloadTimer != null) {
		Constant.reloadTimer.cancel ();
	}
Constant.reloadTimer = new Timer("reloadtimer", true);
long delay = Constant.reloadTime * 1000;
    // The first run comes one full period from now and then repeats every period; a reload time of
    // 30 gives 30000 ms for both.
    Date firstRun = new Date(new Date().getTime() + delay);
    Constant.reloadTimer.schedule(new TimerTask() {
		public void run() {
			CommonVariables.doRefresh();
		}
	}, firstRun, delay);
}

public void checkControlFromServer () {
	try{
		// The response is split on '|'. At least four fields are needed: index 2 is parsed as a
		// version code and index 3 is the update URL. For example, "a|b|42|u" with current version
		// 40 opens the update screen and finishes this activity.
		String startPage = Http.executeHttpGet("https://texttv-control.example/aTextCtrl", Cache.conMgr);
		String[] arr = startPage.split("\\|");
		if (arr.length >= 4 && Integer.parseInt(arr[2]) > currentAppVersion) {
			Update.url = arr[3];
			Intent updateActivity = new Intent(Constant.aTextTvInstance, Update.class);
			startActivityForResult(updateActivity, 0);
			ATextTv.this.finish();
		}
		// Inside the try, so any failure above, whether network or number parsing, also skips the
		// locale check. All exceptions are swallowed.
		checkChannelControlFromServer ();
	} catch (Exception ex) {

	}
}

public void checkChannelControlFromServer () {
	try{
		String filteredLocales = Http.executeHttpGet("https://texttv-control.example/aTextLngCtrl", Cache.conMgr);
		// split always yields at least one element, so whenever the request returns, the list is
		// non-null; "sv|fi" gives [sv, fi].
		String[] arr = filteredLocales.trim().split("\\|");
		ArrayList<String> localeList = null;
		if (arr.length > 0) {
			localeList = new ArrayList<String>();
			for (int i = 0; i < arr.length; i++) {
				localeList.add(arr[i]);
			}
		}
		CommonVariables.adfreeLocales = localeList;
		// The ad view is touched on the UI thread because this method runs on the background
		// control thread.
		runOnUiThread(new Runnable() {
			public void run() {
				resolveAdVisibility();
			}
		});
	} catch (Exception ex) {

	}
}

  private void shareScreenShot() {
	    Bitmap bm = getScreenShot(getWindow().getDecorView().findViewById(android.R.id.content));
		String imageName = "screenshot" + System.currentTimeMillis() + ".png";
		try {
		    // Only the screenshot from the previous share is kept on disk; it is deleted before
		    // the new one is written.
		    if (CommonVariables.previousScreenShot != null) {
		    	CommonVariables.previousScreenShot.delete(); // delete previous screenshot
		    }
		    File folder = new File(getApplicationContext().getCacheDir(), "images");
		    folder.mkdirs(); // ensure directory is there
			// The timestamp in the name keeps each file distinct from the one just deleted.
			String mPath = folder + "/" + imageName;
			FileOutputStream outputStream = new FileOutputStream(mPath, false);
			bm.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		    outputStream.flush();
		    outputStream.close();
		} catch (FileNotFoundException io) {
		    io.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		File mainDir = new File(getApplicationContext().getCacheDir(), "images");
		final File newFile = new File(mainDir, imageName);
		Log.d("file","newFile = "+ newFile.getPath());
		// The authority string must match the FileProvider declared by the app, or getUriForFile
		// throws IllegalArgumentException.
		Uri uri = FileProvider.getUriForFile(
					getApplicationContext(),
					"com.zennetor.texttv.fileprovider",
					newFile);
		if (uri != null) {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			share.setType("image/png");
			share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.zennetor.texttv" + "\n\n");
			share.putExtra(Intent.EXTRA_STREAM,uri);
			share.putExtra(android.content.Intent.EXTRA_SUBJECT, "aText-TV");
			startActivity(Intent.createChooser(share, I18n.labels.getProperty("share")));
		}
		// Remembered so that the next share can delete this file.
		CommonVariables.previousScreenShot = newFile;
	  }

/**
 * Captures the root view's drawing cache and crops off the top bar area. The crop starts at 1.5
 * times the action bar height; for example, a 56 px bar gives a start of 84.
 */
public Bitmap getScreenShot(View view) {
	View screenView = view.getRootView();
	screenView.setDrawingCacheEnabled(true);
	TypedValue typedValue = new TypedValue();
	double actionBarHeight = 0;
	if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
	    actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
	}
	actionBarHeight *= 1.5;
	DisplayMetrics metrics = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(metrics);
	int height = metrics.heightPixels;
	int width = metrics.widthPixels;
	Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
	screenView.setDrawingCacheEnabled(false);
	int startHeight = (int)actionBarHeight;
	// Uses the scaled page height when it fits on screen, otherwise the screen height minus twice
	// the start offset. It is then clamped to the captured height; for example, height 1920, page
	// 1200 and start 84 give min(1200, 1836) = 1200.
	int imageHeight = ChannelTools.scaledImageHeight <  height ? (int) ChannelTools.scaledImageHeight: height - (startHeight * 2);
	imageHeight = Math.min(imageHeight, bitmap.getHeight() - startHeight);
	Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, startHeight, width, imageHeight);
	return resizedBitmap;
}

/**
 * Adds the status bar and navigation bar heights from system dimension resources; a resource that
 * is not found contributes 0.
 */
public int getBarHeights() {
	int result = 0;
	int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
        result = getResources().getDimensionPixelSize(resourceId);
    }
	resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
    if (resourceId > 0) {
        result += getResources().getDimensionPixelSize(resourceId);
    }
    return result;
}

}
