package com.zennetor.tt.library.unit;

import com.zennetor.tt.library.aTextTvSuper;

import java.util.ArrayList;
import java.util.Timer;

public class Constant {
	/**
	 * Non-final fields are shared mutable state; object fields stay null until assigned.
	 */
	public static String NL;

	public static aTextTvSuper aTextTvInstance;

	/**
	 * Closes font, div, body and html, so the head placed before the page content must have opened
	 * them.
	 */
	public static final String PAGE_HTML_BOTTOM = "</font></div></body></html>";
	public static String pageHtmlHead;


	public static final String EMPTY_HTML_PAGE = "<html><body></body></html>";

	/** Starting page of this application */
	public static final int START_PAGE = 100;

	/** Starting subpage of this application */
	public static final int START_SUBPAGE = 1;

	/** Shared preferences file name */
	public static final String PREFS_NAME = "ATextTvPrefsFile";
	public static final boolean DEBUG = false;
	/**
	 * Multiplies the text TV font size; the landscape value applies only in landscape orientation.
	 */
	public static float zoomLevel = 1.0f;
	public static float landscapeZoomLevel = 1.0f;

	public static boolean disableUrlLoading = false;

	public static final int MIN_CONTENT_LENGTH = 10;

	/** Reload time */
	public static int reloadTime;

	/** Reload timer */
	public static Timer reloadTimer;

	public static final int DIALOG_YES_NO_MESSAGE = 1;
	public static final int DIALOG_LICENSING = 2;

	public static final int CONTEXT_MENU_CHANNEL_GROUP = 1;

	/** Maximum size of the URL list */
	public static final int URL_LIST_MAX_SIZE = 50;

	/** Maximum response time */
	public static final int MAX_RESPONSE_TIME = 10000;

	/** Made true when exit command is given */
	public static boolean exit;

	/** Made true when wlan connection is approved */
	public static boolean wlanConnected;

	/** For detecting swipes */
	public static final int SWIPE_MIN_DISTANCE = 70;

	public static final int SWIPE_MAX_OFF_PATH = 350;

	public static final int SWIPE_THRESHOLD_VELOCITY = 30;

	public static boolean forcePeninput;

	/**
	 * True by default, so pages are cached only while wlanConnected is true.
	 */
	public static boolean cacheOnlyOnWlan = true;

	/** URL/speed combinations that have had warnings */
	public static ArrayList<String> serverSpeedWarningMap;

	/** Inverts the subpage swipe direction */
	public static boolean invertSubSwipe;

}
