package com.zennetor.texttv;

import com.zennetor.tt.library.unit.ScreenComponent;

/** Follows a link of the shown page as the web view hands it on. */
final class ScreenComponentClick {
	static void link(ATextTv activity, String url) {
		CommonVariables.webviewclient.shouldOverrideUrlLoading(ScreenComponent.webview, url);
	}
}
