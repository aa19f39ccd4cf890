/*
 * Loads UI labels for the chosen language from the labels_<lang>.properties asset into the static
 * labels table that the toast handlers read.
 */
package com.zennetor.tt.library;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.zennetor.tt.library.activity.LanguagePreferences;
import com.zennetor.tt.library.unit.Language;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class I18n {

	public static String lang;
	public static AssetManager assetManager;
	public static Properties labels; 
	
	public I18n(Resources resources) {
		// With no break the last selected language wins; lang is static, so with none selected it
		// keeps any earlier value and falls back to "en" only if null.
		for (int i = 0; i < LanguagePreferences.languageList.size(); i++) {
			Language selectedLanguage = LanguagePreferences.languageList.get(i);
			if (selectedLanguage.selected) {
				lang = selectedLanguage.id;
			}
		}
		
		assetManager = resources.getAssets();
		if (lang != null) {
			loadProperties(lang);
		}
		else {
			loadProperties("en");
		}
	}

	public static void loadProperties(String language) {
		lang = language;
		InputStream is = null;
		
		try {
			is = assetManager.open("labels_" + language + ".properties");
			BufferedReader fr = new BufferedReader(new InputStreamReader(is, "UTF-8"), 4096);
			// Created only after the asset opens, so a missing file leaves the previous labels,
			// null on first load.
			labels = new Properties();
			String line = fr.readLine();
			// Split at the first '=' and trimmed, so "a = b=c" gives key "a" and value "b=c";
			// reading stops at the first line without '=' or starting with it, such as a blank
			// line.
			while (line != null && line.indexOf("=") > 0) {
				int delimPos = line.indexOf("=");
				String key = line.substring(0, delimPos).trim();
				String value = line.substring(delimPos + 1, line.length()).trim();
				labels.put(key, value);
				line = fr.readLine();
			}
		}
		catch (IOException e) {
		}
		finally {
			if (is != null) {
				try {
					is.close();
				}
				catch (IOException e) {
				}
			}
		}

	}
	
}
