/*
 * Checks that picking "Svenska" in the language list closes the screen and swaps the German labels
 * for Swedish ones at once. It also checks that the choice is stored, so the list reread from the
 * database marks only "sv" as selected.
 */
package com.zennetor.texttv;


import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.activity.LanguagePreferences;
import com.zennetor.tt.library.unit.Language;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "de")
public class LanguageTest extends AppTestBase {

	@Test
	public void pickingALanguageLoadsItsLabelsAndStoresTheChoice() {
		launch();
		waitForPage(100, 1);
		assertEquals("Hilfe", I18n.labels.getProperty("help"));
		LanguagePreferences screen = Robolectric.buildActivity(LanguagePreferences.class).setup().get();
		clickRow(screen.getListView(), "Svenska");
		assertTrue(screen.isFinishing());
		assertEquals("Hjälp", I18n.labels.getProperty("help"));
		// Rereads the list from the database, so the loop below checks the stored choice and not
		// the in-memory flags.
		LanguagePreferences.restoreFromDb();
		for (Language language : LanguagePreferences.languageList) {
			assertEquals(language.id.equals("sv"), language.selected);
		}
	}
}
