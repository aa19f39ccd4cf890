/*
 * Shows a dark full-screen WebView whose page links to the static Update.url. The url must be set
 * before the activity is created, because the page text is built from it at that point.
 */
package com.zennetor.tt.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.zennetor.tt.library.R;

public class Update extends Activity
{
	/**
	 * Read by getUpdatePage. If it is null, string concatenation shows the literal text "null".
	 */
	public static String url;
	private ScrollView scrollview;
	private WebView webview;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.update);

		this.webview = (WebView) findViewById(R.id.webview);
		// Loads the page from a string with no base URL. The link it contains is whatever absolute
		// address url holds.
		this.webview.loadDataWithBaseURL(null, Update.getUpdatePage(), "text/html", "utf-8", null);
	}

	public static String getUpdatePage()
	{
		String updatePage = "<html><head></head><body style=\"background-color:#000000;color:#ffffff\"><br /><br /><br /><br /><br />";

		updatePage += "<p><b>Update aText-TV from </b><br /><br /><a href=\"" + Update.url + "\" style=\"color:#aaaaff\">"
				+ Update.url + "</a></p></body></html>";
		return updatePage;
	}
}
