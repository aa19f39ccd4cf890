package com.zennetor.tt.library;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the help text of the current language from the labels.
 */
public class Help extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		setTitle(I18n.labels.getProperty("help"));
		WebView webview = (WebView) findViewById(R.id.webview);
		webview.loadDataWithBaseURL(null, "<html><body>" + I18n.labels.getProperty("helpText") + "</body></html>", "text/html", "utf-8", null);
	}
}
