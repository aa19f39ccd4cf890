/*
 * Shows a three-entry settings menu whose labels come from I18n.labels. Tapping an entry compares
 * its displayed text with the current labels, launches the matching settings screen and then
 * finishes this menu. The label array is static and is rewritten in place on each resume, so the
 * entries follow the current language.
 */
package com.zennetor.tt.library.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.R;

public class Preferences extends ListActivity
{
	/**
	 * Backs the list adapter. onCreate replaces the array, while onResume only overwrites its
	 * elements.
	 */
	private static String[] preferencesSelections;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Preferences.preferencesSelections = new String[3];
		Preferences.preferencesSelections[0] = I18n.labels.getProperty("selectLanguage");
		Preferences.preferencesSelections[1] = I18n.labels.getProperty("selectActiveChannels");
		Preferences.preferencesSelections[2] = I18n.labels.getProperty("selectStartupChannel");

		// Must run before setListAdapter, because ListActivity sets its content view there and
		// Android rejects window features requested after content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setListAdapter(new ArrayAdapter<String>(this, R.layout.language, Preferences.preferencesSelections));
		final ListView lv = getListView();
		// Lets typed keys filter the visible entries.
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
			{
				// When item is clicked go to next activity
				final TextView tv = (TextView) view;
				// Dispatch is by the displayed text, not by position. If the labels change after
				// the list was built, no branch matches and the menu just closes.
				final String selection = tv.getText().toString();
				final Intent intent;

				if (selection.equals(I18n.labels.getProperty("selectLanguage")))
				{
					intent = new Intent(Preferences.this, LanguagePreferences.class);
					Preferences.this.startActivityForResult(intent, 0);
				}
				else if (selection.equals(I18n.labels.getProperty("selectActiveChannels")))
				{
					intent = new Intent(Preferences.this, ChannelPreferences.class);
					Preferences.this.startActivityForResult(intent, 0);
				}
				else if (selection.equals(I18n.labels.getProperty("selectStartupChannel")))
				{
					intent = new Intent(Preferences.this, StartupChannel.class);
					Preferences.this.startActivityForResult(intent, 0);
				}

				// Runs after any branch, or when nothing matched, so the chosen screen takes this
				// menu's place instead of returning to it.
				Preferences.this.finish();
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Same order as in onCreate. The adapter was given this array, so updating it in place
		// carries labels for the current language.
		Preferences.preferencesSelections[0] = I18n.labels.getProperty("selectLanguage");
		Preferences.preferencesSelections[1] = I18n.labels.getProperty("selectActiveChannels");
		Preferences.preferencesSelections[2] = I18n.labels.getProperty("selectStartupChannel");
	}
}
