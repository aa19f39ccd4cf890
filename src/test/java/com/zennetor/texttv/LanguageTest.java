package com.zennetor.texttv;

import android.widget.ListView;

import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.activity.LanguagePreferences;
import com.zennetor.tt.library.unit.Language;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "de")
public class LanguageTest extends AppTestBase {

	@Test
	public void pickingALanguageLoadsItsLabelsAndStoresTheChoice() {
		launch();
		waitForPage(100, 1);
		assertEquals("Hilfe", I18n.labels.getProperty("help"));
		LanguagePreferences screen = Robolectric.buildActivity(LanguagePreferences.class).setup().get();
		ListView list = screen.getListView();
		shadowOf(list).populateItems();
		int row = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if (list.getItemAtPosition(i).equals("Svenska")) {
				row = i;
			}
		}
		shadowOf(list).performItemClick(row);
		assertTrue(screen.isFinishing());
		assertEquals("Hjälp", I18n.labels.getProperty("help"));
		LanguagePreferences.restoreFromDb();
		for (Language language : LanguagePreferences.languageList) {
			assertEquals(language.id.equals("sv"), language.selected);
		}
	}
}
