/*
 * Lets the user pick which activated channel opens at startup, and on which page. The list shows
 * the names of activated entries in ChannelPreferences.channelList. Tapping one stores that
 * channel in selectedChannel and opens a dialog pre-filled with 100 that asks for the page. OK
 * parses the page, falling back to Constant.START_PAGE, and writes the channel and page into this
 * class's static fields, ChannelPreferences and Channel.channel. It then calls
 * ChannelPreferences.storeIntoDb, starts a ChangeChannelTask and closes. Cancel closes without
 * changing anything.
 */
package com.zennetor.tt.library.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetor.tt.library.ChangeChannelTask;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.R;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;

import java.util.ArrayList;
import java.util.List;

public class StartupChannel extends ListActivity
{
	/**
	 * Set only by the dialog's OK handler.
	 */
	public static Channel startupChannel;
	/**
	 * Mirrors ChannelPreferences.startupPage as it stands after OK.
	 */
	public static int startupPage;
	/**
	 * Set on each tap before the dialog opens, and read later by the OK handler.
	 */
	public static Channel selectedChannel;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keeps the order of channelList and skips channels that are not activated.
		final List<String> channels = new ArrayList<String>();
		for (int i = 0; i < ChannelPreferences.channelList.size(); i++)
			if (ChannelPreferences.channelList.get(i).activated)
				channels.add(ChannelPreferences.channelList.get(i).name);

		final String[] channelNames = new String[channels.size()];

		for (int i = 0; i < channels.size(); i++)
			channelNames[i] = channels.get(i);

		setListAdapter(new ArrayAdapter<String>(this, R.layout.language, channelNames));
		final ListView lv = getListView();
		lv.setTextFilterEnabled(true);

		lv.setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
			{
				// When item is clicked go to next activity
				final TextView tv = (TextView) view;
				final String channelName = tv.getText().toString();
				// The channel is looked up by its displayed name.
				StartupChannel.selectedChannel = ChannelPreferences.getChannelByName(channelName);
				final EditText input = new EditText(StartupChannel.this);
				final AlertDialog.Builder builder = new AlertDialog.Builder(StartupChannel.this);
				builder.setMessage(I18n.labels.getProperty("startPage"));
				builder.setView(input);
				input.setText("100");

				builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int which)
					{
						final String value = input.getText().toString();
						// The default is set first, so empty or non-numeric input keeps it. For
						// example "abc" gives START_PAGE and "200" gives 200.
						ChannelPreferences.startupPage = Constant.START_PAGE;
						try
						{
							ChannelPreferences.startupPage = Integer.parseInt(value);
						}
						catch (final Exception e)
						{
						}
						StartupChannel.startupPage = ChannelPreferences.startupPage;

						// Marks the chosen channel active so the startup channel counts as active
						// when stored.
						StartupChannel.selectedChannel.activated = true;
						StartupChannel.startupChannel = StartupChannel.selectedChannel;
						Channel.channel = StartupChannel.selectedChannel;
						// Called only after every field above is updated, so the stored state
						// carries the new channel and page.
						ChannelPreferences.storeIntoDb();
						// Passes the channel name and the string "true" as the task's two
						// arguments.
						new ChangeChannelTask().execute(new String[] { Channel.channel.name, "true" });
						StartupChannel.this.finish();
					}
				});

				builder.setNegativeButton(I18n.labels.getProperty("cancel"), new DialogInterface.OnClickListener()
				{
					public void onClick(final DialogInterface dialog, final int which)
					{
						StartupChannel.this.finish();
					}
				});

				builder.create();
				builder.show();
			}
		});
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				// Closes the screen before handing the key on to the default handling.
				finish();
				break;

			default:
				break;
		}

		return super.onKeyDown(keyCode, event);
	}
}
