/*
 * Checks that the exit menu item finishes ATextTv, sets PageChanger.stopThread and closes the
 * database.
 */
package com.zennetor.texttv;

import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.PageChanger;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class ExitTest extends AppTestBase {

	@Test
	public void menuItemExitClosesTheApp() {
		launch();
		waitForPage(100, 1);
		// Clicked once page 100 has loaded, so no start-up load is still running.
		shadowOf(activity).clickMenuItem(R.id.exit);
		assertTrue(activity.isFinishing());
		assertTrue(PageChanger.stopThread);
		assertFalse(DataHelper.db.isOpen());
	}
}
