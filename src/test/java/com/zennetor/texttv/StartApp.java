package com.zennetor.texttv;

import android.os.Looper;
import android.webkit.WebView;

import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.ScreenComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: serves stubs/pages (or -Dstandin.folder) with the stand-in server, launches ATextTv as
 * a first start on a device whose locale is -Dlocale (default de) and prints the action-bar title
 * and the text of the page shown.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StandInServer server = new StandInServer(new File(System.getProperty("standin.folder", "stubs/pages")));
		server.useAsProxy();
		RuntimeEnvironment.setQualifiers("+" + System.getProperty("locale", "de"));
		DataHelper.db = null;
		ATextTv activity = Robolectric.buildActivity(ATextTv.class).setup().get();
		String text = "";
		for (int i = 0; i < 200 && text.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			WebView webview = ScreenComponent.webview;
			if (shadowOf(webview).getLastLoadDataWithBaseURL() != null && shadowOf(webview).getLastLoadDataWithBaseURL().data != null) {
				text = shadowOf(webview).getLastLoadDataWithBaseURL().data.replaceAll("<style.*?</style>", "").replaceAll("<br />", "\n").replaceAll("<[^>]*>", "").trim();
			}
		}
		System.out.println("Title: " + activity.getActionBar().getTitle());
		System.out.println(text);
		server.stop();
	}
}
