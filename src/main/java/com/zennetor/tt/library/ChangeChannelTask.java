/*
 * Switches to another channel off the UI thread and then shows a page. The background step clears
 * the page cache and history, loads the named channel and rebuilds the HTML head. When the second
 * parameter is "true" it also picks the start page. onPostExecute then starts a ChangePageTask and
 * shows Page.newPageNum and Page.newSubPageNum.
 */
package com.zennetor.tt.library;

import android.os.AsyncTask;

import com.zennetor.tt.library.activity.ChannelPreferences;
import com.zennetor.tt.library.unit.ChangePageTask;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;
import com.zennetor.tt.library.unit.Http;
import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;

public class ChangeChannelTask extends AsyncTask<String, String, String> {

	@Override
	protected String doInBackground(String... param) {
		// Skipped while a page change is running; aTextTvSuper.handler clears changingPage.
		// onPostExecute runs either way.
		if (!Page.changingPage && param != null) {
			String channelName = param[0];
			boolean setStartPage = false;

			if (param.length > 1) {
				String setStartPageString = param[1];
				if (setStartPageString != null && setStartPageString.equals("true")) {
					setStartPage = true;
				}
			}

			Cache.cache.forceClean();
			PageChanger.copyImageToCacheDir("opaque.png", ScreenComponent.drBmp);

			Page.changingPage = true;

			Channel.channel = ChannelPreferences.getChannelByName(channelName);
			Cache.navigationHistory.clear();
			Constant.exit = false;
			Http.composePageHtmlHead();

			if (setStartPage) {
				PageChanger.setStartPage();
			}
		}

		return "";
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		ChangePageTask asynctask = new ChangePageTask();
		Page.asynctaskList.add(asynctask);
		asynctask.execute();

		PageChanger.changePage(Page.newPageNum, Page.newSubPageNum);
		Constant.aTextTvInstance.handleZoom(ScreenComponent.resources.getConfiguration());
	}

}
