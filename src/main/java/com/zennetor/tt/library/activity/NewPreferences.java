/*
 * Shows the settings screen from the preferences XML resource and gives each entry a title, and
 * some a summary, from the current I18n labels. The language, active channel and startup channel
 * entries get intents that open LanguagePreferences, ChannelPreferences and StartupChannel. Titles
 * are set in onCreate and again in onResume, so labels reloaded while another screen was open,
 * such as after a language pick, show when the user comes back.
 */
package com.zennetor.tt.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.R;

public class NewPreferences extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        setTitlesandIntents();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setTitlesandIntents();
    }

    /**
     * Adds nothing to the default stop handling.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Each key looked up here must exist in the preferences resource; findPreference returns null
     * for a missing key and the next call would then throw.
     */
    private void setTitlesandIntents() {
        Preference pref = findPreference("language");
        pref.setTitle(I18n.labels.getProperty("selectLanguage"));
        pref.setIntent(new Intent(this, com.zennetor.tt.library.activity.LanguagePreferences.class));

        pref = findPreference("activeChannel");
        pref.setTitle(I18n.labels.getProperty("selectActiveChannels"));
        pref.setIntent(new Intent(this, com.zennetor.tt.library.activity.ChannelPreferences.class));

        pref = findPreference("startupChannel");
        pref.setTitle(I18n.labels.getProperty("selectStartupChannel"));
        pref.setIntent(new Intent(this, com.zennetor.tt.library.activity.StartupChannel.class));

        // find the preference for force pen input 
        pref = findPreference("forcePenInput");
        pref.setTitle(I18n.labels.getProperty("forcePenInput"));
        // Sets only the default used while no value has been stored for this key.
        pref.setDefaultValue(false);

        // find the setting for portrait zoom
        pref = findPreference("zoom");
        pref.setTitle(I18n.labels.getProperty("portraitZoom"));
        // Both zoom entries share the same summary label.
        pref.setSummary(I18n.labels.getProperty("zoomOverOne"));

        // find the setting for landscape zoom 
        pref = findPreference("landscapeZoom");
        pref.setTitle(I18n.labels.getProperty("landscapeZoom"));
        pref.setSummary(I18n.labels.getProperty("zoomOverOne"));

        // find the prefetch setting
        pref = findPreference("prefetchWlanOnly");
        pref.setTitle(I18n.labels.getProperty("prefetch"));
        pref.setSummary(I18n.labels.getProperty("prefetchWlanOnly"));

        // find the setting for inverting subpage swipe direction 
        pref = findPreference("invertSubSwipe");
        pref.setTitle(I18n.labels.getProperty("subPageSwipe"));
        pref.setSummary(I18n.labels.getProperty("invertSubSwipe"));

        // find the setting for auto reloading pages
        pref = findPreference("autoReload");
        pref.setTitle(I18n.labels.getProperty("autoReload"));

        // These three keys get a title only, with no intent or summary.
        pref = findPreference("basicPreferences");
        pref.setTitle(I18n.labels.getProperty("basicPreferences"));

        pref = findPreference("uiPreferences");
        pref.setTitle(I18n.labels.getProperty("uiPreferences"));

        pref = findPreference("dataPreferences");
        pref.setTitle(I18n.labels.getProperty("dataPreferences"));

    }
}
