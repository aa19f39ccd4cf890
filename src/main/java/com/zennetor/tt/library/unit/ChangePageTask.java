package com.zennetor.tt.library.unit;

import android.os.AsyncTask;

import com.zennetor.tt.library.Cache;
import com.zennetor.tt.library.PageChanger;
import com.zennetor.tt.library.aTextTvSuper;

/**
 * Fetches the new page in the background, displays it in the web view and
 * then loads the cache for it
 */
public class ChangePageTask extends AsyncTask<Void, Void, String> {

	private PageChanger changer;

	/**
	 * Runs on the UI thread before the fetch starts.
	 */
	@Override
	protected void onPreExecute() {
		ScreenComponent.setProgressDialogAndFocus(true);
	}

	@Override
	protected String doInBackground(Void... params) {
		// Assigned on the background thread; AsyncTask makes it visible to onPostExecute.
		changer = new PageChanger();
		return PageChanger.changePage (Page.newPageNum, Page.newSubPageNum);
	}

	@Override
	protected void onPostExecute(String resultHtmlCode) {
		aTextTvSuper.handler.sendEmptyMessage(0);
		ScreenComponent.webview.loadDataWithBaseURL(null, resultHtmlCode, "text/html", "utf-8", null);
		// With the default cacheOnlyOnWlan, caching happens only once WLAN has been approved.
		if (!Constant.cacheOnlyOnWlan || Constant.wlanConnected) {
			Cache.cache.loadCache(changer, Page.currentPage.html, Channel.channel.id, Page.currentPage.pageNumber, Page.currentPage.subPageNumber);
		}

	}
}
