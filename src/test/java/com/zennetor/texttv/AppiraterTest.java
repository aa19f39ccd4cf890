/*
 * Under the German locale, checks that two starts of the main screen with a full shutdown between
 * them store a launch_count of 2 in the "appirater" preferences.
 */
package com.zennetor.texttv;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@Config(qualifiers = "de")
public class AppiraterTest extends AppTestBase {

	@Test
	public void everyStartCountsALaunch() {
		launch();
		controller.pause().stop().destroy();
		launch();
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("appirater", Context.MODE_PRIVATE).getInt("launch_count", 0));
	}
}
