/*
 * Fetches teletext pages over HTTP for the current channel and builds the HTML head that wraps
 * them. executeHttpGet first calls isOnline, which also records whether the active network is
 * Wi-Fi. It then connects, retries on 404 up to a channel-dependent count, reads the body in the
 * channel's charset and turns known channel-specific "page missing" texts into null. Static state
 * is shared: noConnection and noConnectionTime throttle the offline toast, and Channel.channel
 * picks the retries, charset and styles. composePageHtmlHead writes Constant.pageHtmlHead from the
 * channel's CSS, loading that CSS into the cache first when it is not cached.
 */
package com.zennetor.tt.library.unit;

import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Message;

import com.zennetor.tt.library.Cache;
import com.zennetor.tt.library.PageChanger;
import com.zennetor.tt.library.aTextTvSuper;
import com.zennetor.tt.library.channel.CssContainer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Date;

public class Http {
	
	/**
	 * Read timeout in seconds; it is multiplied by 1000 wherever it is passed to setReadTimeout,
	 * giving 30000 ms.
	 */
	public static final int READ_TIMEOUT_SECONDS = 30;
	/**
	 * Time in milliseconds of the last offline toast; another is sent only after more than 10000
	 * ms have passed.
	 */
	static public long noConnectionTime;
	/**
	 * Set true when an offline toast is sent, and false once a fetch finds the network online.
	 */
	static public boolean noConnection;

	/**
	 * Method for loading pages.
	 *
	 * @param url
	 * @return String
	 * @throws Exception
	 */
	public static String executeHttpGet(final String url, ConnectivityManager connectivityManager) throws Exception {
		String info = "!DEBUG!:";
		// When offline the method returns null at once. The toast is throttled: checks at 0, 5000
		// and 12000 ms with nothing sent before send toasts at 0 and 12000 only.
		if (!isOnline(connectivityManager)) {
			if (System.currentTimeMillis() - noConnectionTime > 10000) {
				noConnection = true;
				noConnectionTime = System.currentTimeMillis();
				final Message msg = new Message();
				msg.obj = "noConnection";
				aTextTvSuper.handleLongToast.sendMessage(msg);
			}
			return null;
		}
		// The SDK level is parsed from its string form; below level 8, HTTP keep-alive is turned
		// off for the whole process.
		int i = Integer.parseInt(Build.VERSION.SDK);
		if (i < 8) {
			System.setProperty("http.keepAlive", "false");
		}
		noConnection = false;
		StringBuilder content = null;
		BufferedReader rd = null;
		final String lineSeparator = System.getProperty("line.separator");
		HttpURLConnection connection = null;
		// This constructor sits outside the try, so a MalformedURLException from it reaches the
		// caller instead of the catch below.
		URL pageUrl = new URL(url);
		try {
			connection = (HttpURLConnection) pageUrl.openConnection();
			connection.setReadTimeout(READ_TIMEOUT_SECONDS * 1000);
			connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; rv:2.2) Gecko/20110201");
			long connectStart = new Date().getTime();
			// A failed connect is tried once more; if that also fails, the exception leaves this
			// block and is caught by the outer IOException handler.
			try {
				connection.connect();
			} catch (IOException e) {
				info += Channel.getExceptionMessage(e);
				connection.connect();
			}
			long connectEnd = new Date().getTime();
			int maxRetries;
			// Channels matching these ids get 6 retries on 404, and all others get 2.
			if (Channel.channel.id.equals("mtv3") || Channel.channel.id.startsWith("dr")
					|| Channel.channel.id.equals("svtv3") || Channel.channel.id.equals("zdf")
					|| Channel.channel.id.startsWith("su")) {
				maxRetries = 6;
			} else {
				maxRetries = 2;
			}

			// Retry while the server answers 404
			try {
				// The counter i is reused here and starts at 1. With maxRetries 2 and a server
				// that always answers 404, the loop reconnects twice and ends with i at 3. Retried
				// requests also send Accept-Language en-GB, which the first request does not.
				i = 1;
				while (connection.getResponseCode() == 404 && i <= maxRetries) {
					connection.disconnect();
					connection = (HttpURLConnection) pageUrl.openConnection();
					connection.setReadTimeout(READ_TIMEOUT_SECONDS * 1000);
					connection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 6.1; rv:2.2) Gecko/20110201");
					connection.setRequestProperty("Accept-Language", "en-GB");
					connection.connect();
					i++;
				}
			} catch (IOException ex) {
				info += Channel.getExceptionMessage(ex);
				connection.connect();
			}

			// Still 404 after every retry counts as a missing page, except for the channels of
			// pass404List, whose 404 body goes on to the parser.
			boolean pass404 = connection.getResponseCode() == 404 && Channel.pass404List != null && Channel.pass404List.contains(Channel.channel.id);
			if (connection.getResponseCode() == 404 && !pass404) {
				connection.disconnect();
				return null;
			}

			// For a passed 404 the body comes from the error stream, because getInputStream throws
			// on that status. Lines are decoded with the channel's charset through a 4096-char
			// buffer.
			rd = new BufferedReader(new InputStreamReader(pass404 ? connection.getErrorStream() : connection.getInputStream(), Channel.channel.charset), 4096);
			content = new StringBuilder("");

			String line = null;
			try {
				while ((line = rd.readLine()) != null) {
					// When PageChanger.stopThread is set, reading stops early and the partial text
					// is still returned.
					if (PageChanger.stopThread) {
						break;
					}
					// Every line, including the last, gets the platform line separator appended.
					content.append(line).append(lineSeparator);
				}
			} catch (Exception e) {
				info += Channel.getExceptionMessage(e);
				// A read failure discards everything read so far, so the method returns null.
				content = null;
			}
			rd.close();
			// Clearing rd tells the finally block that the reader and connection are already
			// closed.
			rd = null;
			connection.disconnect();

			// Warn once per channel about a slow connect or 404 retries
			if ((connectEnd - connectStart >= Constant.MAX_RESPONSE_TIME || i > 1)
					&& !Constant.serverSpeedWarningMap.contains(Channel.channel.id)
					&& url.startsWith(Channel.channel.urlPrefix)) {
				// Recording the id suppresses this warning on every later fetch for the same
				// channel.
				Constant.serverSpeedWarningMap.add(Channel.channel.id);
				final Message msg = new Message();
				msg.obj = "serverSlow";
				aTextTvSuper.handleSpeedWarning.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			// Errors only extend info; the method then returns whatever content holds, null if
			// reading never began.
			info += Channel.getExceptionMessage(e);
		} catch (ProtocolException e) {
			info += Channel.getExceptionMessage(e);
		} catch (IOException e) {
			info += Channel.getExceptionMessage(e);
		} catch (Exception e) {
			info += Channel.getExceptionMessage(e);
		} finally {
			// rd is non-null here only when an exception escaped after the reader was opened and
			// before it was closed above.
			if (rd != null) {
				try {
					rd.close();
					connection.disconnect();
				} catch (Exception e) {
					Channel.getExceptionMessage(e);
				}
			}
		}
		String pageText = null;
		if (content != null) {
			pageText = content.toString();
		}

		// Each marker text counts only for its own channel. A match nulls the page, so callers see
		// it the same way as a missing 404 page.
		if (pageText != null
				&& (pageText.indexOf("Page not available") != -1 && Channel.channel.id.equals("bbc")
						|| pageText.indexOf("Sidan ej i sändning") != -1 && Channel.channel.id.equals("svt")
						|| pageText.indexOf("Diese Seite ist z.Zt. nicht verfügbar.") != -1
						&& Channel.channel.id.equals("hr") ||
						(pageText.indexOf("konnte nicht gefunden werden.") != -1 || pageText.indexOf("existiert nicht.") != -1)
						&& Channel.channel.id.equals("wdr") || pageText.indexOf("niet in de") != -1
						&& Channel.channel.id.equals("inf"))) {
			pageText = null;
		}

		return pageText;
	}

	/**
	 * Method for checking if we have a network connection.
	 *
	 * @return boolean
	 */
	public static boolean isOnline(ConnectivityManager connectivityManager) {
		// A null active network means offline; otherwise the network must be both available and
		// connected.
		boolean online = connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected();

		// Side effect: Constant.wlanConnected records whether the active network is Wi-Fi, and is
		// false when there is none.
		if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
			Constant.wlanConnected = true;
		} else {
			Constant.wlanConnected = false;
		}
		return online;
	}

	/**
	 * Method for setting up page head.
	 */
	public static void composePageHtmlHead() {
		String css = Channel.channel.cssUrl;
		// A cssUrl of 10 characters or fewer is treated as no stylesheet, and css becomes empty.
		if (css != null && css.length() > 10) {
			css = Cache.cache.getCSS(Channel.channel.cssUrl);
			// When the stylesheet is not cached, it is loaded and then read again from the cache.
			if (!Cache.cache.cssCached(Channel.channel.cssUrl)) {
				Cache.cache.loadCSS(Channel.channel.cssUrl);
				css = Cache.cache.getCSS(Channel.channel.cssUrl);
			}
			css = "<style type=\"text/css\">" + css + "</style>";
			// Newline characters are stripped so the style block sits on one line.
			css = (css.replaceAll("\n", ""));
		} else {
			css = "";
		}
		// For svt, ard and ndr a fixed style replaces the downloaded one; wdr, br and nosnew take
		// theirs from CssContainer. For rtve the downloaded CSS is kept but its font import and
		// some line-height and padding rules are removed.
		if (Channel.channel.id.equals("svt")) {
			css = "<style type=\"text/css\">.C{color:#00ffff;}.G{color:#00ff00;}.M{color:#ff00ff;}.R{color:#ff0000;}.W{color:#fff;}.Y{color:#ffff00;}.B{color:#aaaaff;}</style>";
		} else if (Channel.channel.id.equals("ard")) {
			css = "<style type=\"text/css\">* {font-family:monospace;} .bgb {background-color: black;}.bgr {background-color: red;}.bgg {background-color: #00ff00;}.bgy {background-color: yellow;}.bgbl {background-color: blue;}.bgm {background-color: magenta;}.bgc {background-color: cyan;}.bgw {background-color: white;}.fgb {color: black!important;}.fgr {color: red!important;}.fgg {color: #00ff00!important;}.fgy {color: yellow!important;}.fgbl {color: blue!important;}.fgm {color: magenta!important;}.fgc {color: cyan!important;}.fgw {color: white!important;}</style>";
		} else if (Channel.channel.id.equals("wdr") || Channel.channel.id.equals("br")) {
			css = "<style type=\"text/css\">" + CssContainer.brWdrCSS + "</style>";
		} else if (Channel.channel.id.equals("nosnew")) {
			css = "<style type=\"text/css\">" + CssContainer.nosNewCSS + "</style>";
		} else if (Channel.channel.id.equals("ndr")) {
			css = "<style type=\"text/css\">* {font-family:monospace;} .f0 { color: #000; }.f1 { color: #F00; }.f2 { color: #0F0; }.f3 { color: #FF0; }.f4 { color: #00F; }.f5 { color: #F0F; }.f6 { color: #0FF; }.f7 { color: #FFF; }.b0 { background-color: #000; }.b1 { background-color: #F00; }.b2 { background-color: #0F0; }.b3 { background-color: #FF0; }.b4 { background-color: #00F; }.b5 { background-color: #F0F; }.b6 { background-color: #0FF; }.b7 { background-color: #FFF; }</style>";
		} else if (Channel.channel.id.equals("rtve")) {
			css = css.replace("@import url(\"https://fonts.googleapis.com/css?family=Roboto+Mono:100,300,400,500,700\");","");
			css = css.replaceAll("line-height: [0-9].[0-9]rem;","");
			css = css.replaceAll("line-height: 2rem;","");
			css = css.replaceAll("padding: 1rem 0 1rem 0;","");
		}

		// The meta charset is utf-8 except for nosnew. The default head then sets the font size to
		// fontSizeTextTv times 4.3 px; for example, 10 gives 43.0px.
		String charset = "utf-8";
		if (Channel.channel.id.equals("nosnew")) {
			charset = "iso-8859-1";
		}

		// No scaling
		Constant.pageHtmlHead = "<html><head>"
				+ "<style>* {margin:0; padding-top:0dip;}body{"
				+"background-color:#000000;"
				+"color:#ffffff;"
				+"margin-left:0px"
				+"}"
				+"a{color:#c0c0ff;}"
				+"* {font-size:"+(Display.fontSizeTextTv * 4.3)+"px}"
				+"</style>"
				+"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\" />"
				+ css + "</head><body><div id=\"content\">";

		// Scaling
		if (Channel.channel.id.equals("svtgfx")) {
			// For svtgfx the default head is replaced entirely. The viewport initial-scale is
			// width / density * 2.85 / 1000; for example, width 1080 and density 3 give 1080 / 3 *
			// 2.85 / 1000 = 1.026.
			double width = Display.physicalWidth;
			Constant.pageHtmlHead = "<html><head><style type=\"text/css\">" + CssContainer.svtGfxCSS + "</style>" +
					"<meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + charset + "\" />" +
					"" + css + "</head><body><div id=\"content\">" +
					"<font size='" + Display.fontSizeTextTv + "px'>" +
					"<meta name=\"viewport\" " +
					"content=\"width=" + width + ", initial-scale=" + ((width / Display.density * 2.85) / 1000d) + ", maximum-scale=4.0\">";
		}
	}
}
