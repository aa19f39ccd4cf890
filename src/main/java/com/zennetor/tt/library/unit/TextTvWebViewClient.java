/*
 * Turns link clicks in the WebView into page loads run by a ChangePageTask, and clears the WebView
 * cache after each page finishes loading.
 */
package com.zennetor.tt.library.unit;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TextTvWebViewClient extends WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!Page.changingPage && !Constant.disableUrlLoading) { // One page at the time is enough
			try {
				Page.newPageNum = Page.resolvePageNumber(url);
				// A followed link always opens subpage 1.
				Page.newSubPageNum = 1;
				ChangePageTask changePageTask = new ChangePageTask();
				Page.asynctaskList.add(changePageTask);
				changePageTask.execute();
			} catch(Exception e) {}
		}

		// The disable flag blocks only the next click and is reset here.
		Constant.disableUrlLoading = false;
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}
	
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		view.clearCache(true);
	}
}
