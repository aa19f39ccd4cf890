/*
 * Moves the display to a page. changePage looks the page up in Cache.cache, fetching it on the
 * calling thread when it is absent. It then makes the page current, records it in the navigation
 * history and returns its HTML. Page numbers below 100 mean the start page, which setStartPage
 * takes from saved watch data or the channel's default.
 */
package com.zennetor.tt.library;

import android.graphics.Bitmap;

import com.zennetor.tt.library.activity.ChannelPreferences;
import com.zennetor.tt.library.activity.StartupChannel;
import com.zennetor.tt.library.channel.ChannelParser;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;

import java.io.File;
import java.io.FileOutputStream;

public class PageChanger {

	/**
	 * Checked by Cache's prefetch loops between fetches; setting it true ends prefetching.
	 */
	public static boolean stopThread = false;

	/**
	 * @param filename of the image with extension
	 * @param image to write. The bitmap will be compressed to PNG
	 */
	public static void copyImageToCacheDir(final String filename, final Bitmap image) {
		// Writes only when the file is absent, so an existing file is not replaced; errors are
		// printed and ignored.
		if (!new File(Cache.cachePath + filename).exists()) {
			FileOutputStream out;
			try {
				out = new FileOutputStream(Cache.cachePath + filename);
				image.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String changePage(int newPageNum, int newSubPageNum) {

		copyImageToCacheDir("opaque.png", ScreenComponent.drBmp);
		// setStartPage may switch Channel.channel and the page numbers, which composeUrl below then uses.
		if (newPageNum < 100) {
			setStartPage();
			newPageNum = Page.newPageNum;
			newSubPageNum = Page.newSubPageNum;
		}

		String url = ChannelParser.composeUrl(newPageNum, newSubPageNum);
		// Must match the key Cache.loadUrl builds, or every lookup misses and the page is fetched
		// again.
		String pageUrl = url;
		if (!Channel.channel.withSubpage && url != null) {
			if (Channel.channel.subpageSeparator != null && !Channel.channel.subpageSeparator.equals("url without subpage") && url.indexOf(Channel.channel.subpageSeparator) == -1 ) {
				pageUrl = url + Channel.channel.subpageSeparator + newSubPageNum;
			}
			else {
				pageUrl = url + "_subpage=" + newSubPageNum;
			}
		}
		Page page = Cache.cache.getPage(pageUrl);
		// If the fetch or parse fails the page stays null and an empty string is returned.
		if (page == null) {
			Cache.cache.loadUrl(url, newSubPageNum);
			page = Cache.cache.getPage(pageUrl);
		}
		String response = null;
		if (page == null) {
			response = "";
		}
		else {
			// For channel ids starting with "seven1i" the parsed subpage number is kept.
			if (!Channel.channel.id.startsWith("seven1i")) {
				page.subPageNumber = newSubPageNum;
			}


			Page.currentPage = page;

			// A copy holding only the page and subpage numbers is appended unless it equals the
			// last entry, so reloading a page adds nothing.
			if (Cache.navigationHistory.size() > 0) {
				Page tmpPage = new Page();
				tmpPage.pageNumber = page.pageNumber;
				tmpPage.subPageNumber = page.subPageNumber;
				if (!Cache.navigationHistory.get(Cache.navigationHistory.size() - 1).equals(tmpPage)) {
					Cache.navigationHistory.add(tmpPage);
				}
			}
			else {
				Page tmpPage = new Page();
				tmpPage.pageNumber = page.pageNumber;
				tmpPage.subPageNumber = page.subPageNumber;
				Cache.navigationHistory.add(tmpPage);
			}
			Constant.exit = false;
			// At most one entry is added per call, so dropping one keeps the history at
			// URL_LIST_MAX_SIZE.
			if (Cache.navigationHistory.size() > Constant.URL_LIST_MAX_SIZE) {
				Cache.navigationHistory.remove(0);
			}

			response = page.html;
		}
		return response;
	}

	/**
	 * With a stored "skip" only the watch data is rewritten, and Page.newPageNum and newSubPageNum
	 * keep their previous values for changePage.
	 */
	public static void setStartPage() {
		Page.currentPage = new Page();
		String startupChannel = DataHelper.selectParameterStringValueByName("watch_channel");
		if (startupChannel != null && startupChannel.equals("skip")) {
			DataHelper.updateWatchData("", 0, 0);
		}
		else if (startupChannel != null && startupChannel.length() > 0) {
			Channel.channel = ChannelPreferences.getChannelById(startupChannel);
			int startupPageNumber = DataHelper.selectParameterIntValueByName("watch_page");
			int startupSubPageNumber = DataHelper.selectParameterIntValueByName("watch_subpage");
			// A saved page from 1 to 899 is used, otherwise the startup page; a non-positive saved
			// subpage falls back to START_SUBPAGE.
			if (startupPageNumber > 0 && startupPageNumber < 900) {
				Page.currentPage.pageNumber = startupPageNumber;
			}
			else {
				Page.currentPage.pageNumber = StartupChannel.startupPage;
			}
			if (startupSubPageNumber > 0) {
				Page.currentPage.subPageNumber = startupSubPageNumber;
			}
			else {
				Page.currentPage.subPageNumber = Constant.START_SUBPAGE;
			}
			DataHelper.updateWatchData("skip", 0, 0);
			Page.newPageNum = Page.currentPage.pageNumber;
			Page.newSubPageNum = Page.currentPage.subPageNumber;
		}
		else {
			Page.currentPage.pageNumber = StartupChannel.startupPage;
			Page.currentPage.subPageNumber = Constant.START_SUBPAGE;
			Page.newPageNum = Page.currentPage.pageNumber;
			Page.newSubPageNum = Page.currentPage.subPageNumber;
		}
	}

}
