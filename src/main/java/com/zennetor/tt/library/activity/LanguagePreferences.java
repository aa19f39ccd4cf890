/*
 * Lists the available languages by name; picking one reloads the I18n labels for that language,
 * marks it as the only selected language, saves the flags and closes the screen. languageList is
 * static and is filled by restoreFromDb. activateChannelsByLanguage rewrites the channel
 * activation in ChannelPreferences to the channels of one language, sets the startup and current
 * channel, saves, and starts a channel change. Lookups by name or id fall back to the first
 * language.
 */
package com.zennetor.tt.library.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetor.tt.library.ChangeChannelTask;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.R;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Language;
import com.zennetor.tt.library.unit.ScreenComponent;

import java.util.ArrayList;

public class LanguagePreferences extends ListActivity {
    public static ArrayList<Language> languageList;
    private static Intent intent;

    public static boolean onlyUpdate = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        String[] languages = new String[languageList.size()];
        for (int i = 0; i < languageList.size(); i++) {
            Language language = languageList.get(i);
            languages[i] = language.name;
        }


        setListAdapter(new ArrayAdapter<String>(this, R.layout.language, languages));
        ListView lv = getListView();
        lv.setTextFilterEnabled(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row text is the language name, so the lookup goes by name; an unmatched name
                // gives the first language.
                Language selectedLanguage = getLanguageByName(((TextView) view).getText().toString());

                I18n.loadProperties(selectedLanguage.id);
                // Clearing every flag before setting one leaves exactly one language selected in
                // what is saved.
                setAllSelectedFalse();
                selectedLanguage.selected = true;
                storeIntoDb();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and still passes the key to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new Intent(this, com.zennetor.tt.library.activity.Preferences.class);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Activates exactly the channels whose language equals id and deactivates the rest. For most
     * languages the startup and current channel end up as the last matching channel in list order;
     * for "sv" only the channel with id "svt" is taken, and if there is none both are left as they
     * were.
     */
    public static void activateChannelsByLanguage(String id) {
        int activated = 0;
        for (int i = 0; i < ChannelPreferences.channelList.size(); i++) {
            Channel c = ChannelPreferences.channelList.get(i);
            if (c.language.equals(id)) {
                c.activated = true;
                activated++;

                if (!id.equals("sv")) {
                    StartupChannel.startupChannel = c;
                    Channel.channel = c;
                }

                if (id.equals("sv") && (c.id.equals("svt"))) {
                    StartupChannel.startupChannel = c;
                    Channel.channel = c;
                }
            } else {
                c.activated = false;
            }
        }

        // Fallback when no channel has this language; if no channel has id "ard" either, every
        // channel stays inactive.
        if (activated == 0) {
            for (int i = 0; i < ChannelPreferences.channelList.size(); i++) {
                Channel c1 = ChannelPreferences.channelList.get(i);
                if (c1.id.equals("ard")) {
                    c1.activated = true;
                    StartupChannel.startupChannel = c1;
                    Channel.channel = c1;
                }
            }
        }

        // Activation and the startup channel are saved before the channel change starts.
        ChannelPreferences.storeIntoDb();

        ScreenComponent.webview.requestFocus();
        new ChangeChannelTask().execute(Channel.channel.name, "true");
    }

    public static void setAllSelectedFalse() {
        for (int i = 0; i < languageList.size(); i++) {
            Language language = languageList.get(i);
            language.selected = false;
        }
    }

    /**
     * Returns the first language with this name, or the first language when none matches;
     * languageList must not be empty.
     */
    public static Language getLanguageByName(String name) {
        Language language = languageList.get(0);
        int i = 0;

        while (i < languageList.size() && !name.equals(languageList.get(i).name)) {
            i++;
        }

        if (i < languageList.size()) {
            language = languageList.get(i);
        }

        return language;
    }

    /**
     * Same search by id, with the same fallback to the first language.
     */
    public static Language getLanguageById(String id) {
        Language language = languageList.get(0);
        int i = 0;

        while (i < languageList.size() && !id.equals(languageList.get(i).id)) {
            i++;
        }

        if (i < languageList.size()) {
            language = languageList.get(i);
        }

        return language;
    }

    /**
     * Saves only each language's selected flag, all in one transaction.
     */
    public static void storeIntoDb() {
        DataHelper.checkDbOpen();
        DataHelper.db.beginTransaction();

        for (int i = 0; i < languageList.size(); i++) {
            Language language = languageList.get(i);
            DataHelper.updateLanguage(language.id, language.selected);
        }

        DataHelper.db.setTransactionSuccessful();
        DataHelper.db.endTransaction();
    }

    public static void restoreFromDb() {
        languageList = DataHelper.selectAllLanguages();
    }
}
