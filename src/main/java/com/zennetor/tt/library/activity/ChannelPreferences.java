/*
 * Shows each channel with its name, a flag for its country code and an activation checkbox, and
 * saves the activation choices together with the startup channel and page. channelList and
 * startupPage are static and shared; restoreFromDb loads them and storeIntoDb writes them back in
 * one transaction. Checkbox clicks change Channel.activated in memory only; nothing is saved until
 * Back is pressed with at least one channel active, which also switches to the first active
 * channel. Lookups by name or id fall back to the first channel when nothing matches.
 */
package com.zennetor.tt.library.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetor.tt.library.ChangeChannelTask;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.R;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Constant;

import java.util.ArrayList;

public class ChannelPreferences extends ListActivity {
    /**
     * Set by restoreFromDb to the stored value, or to Constant.START_PAGE when that value is zero
     * or negative.
     */
    public static int startupPage;
    public static ArrayList<Channel> channelList;
    /**
     * Channel names in channelList order, so an index here is also an index into channelList;
     * rebuilt in each onCreate.
     */
    private static String[] channels;
    private ListView lv;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // channelList must already be loaded by restoreFromDb when this screen opens.
        channels = new String[channelList.size()];
        for (int i = 0; i < channelList.size(); i++) {
            Channel ch = channelList.get(i);
            channels[i] = ch.name;
        }

        setListAdapter(new IconicAdapter());

        lv = getListView();
        lv.setTextFilterEnabled(true);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv.setClickable(true);
        lv.setFocusable(true);
    }

    /**
     * The checkbox id holds the row position set in getView, which maps through channels to the
     * name and then to the Channel; only the in-memory flag changes here.
     */
    public View.OnClickListener checkBoxClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            CheckBox ch = (CheckBox) v;
            int id = ch.getId();
            Channel c = getChannelByName(channels[id]);
            if (ch.isChecked()) {
                c.activated = true;
            } else {
                c.activated = false;
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int activated = 0;

            for (int i = 0; i < channelList.size(); i++) {
                Channel c = channelList.get(i);
                if (c.activated) {
                    activated++;
                }
            }

            // Back is refused while no channel is active: the alert shows and false is returned
            // without finishing, so the screen stays open.
            if (activated == 0) {
                showAlertText();
                return false;
            } else {
                // Switches to the first active channel, saves, then closes; the key still reaches
                // super.onKeyDown afterwards.
                Channel.channel = firstActivatedChannel();
                new ChangeChannelTask().execute(Channel.channel.name, "true");

                storeIntoDb();

                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the first activated channel in list order, or the first channel when none is active;
     * channelList must not be empty.
     */
    public static Channel firstActivatedChannel() {
        int i = 0;
        while (i < channelList.size() && !channelList.get(i).activated) {
            i++;
        }

        if (i < channelList.size()) {
            return channelList.get(i);
        } else {
            return channelList.get(0);
        }
    }

    public void showAlertText() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("");
        alertDialog.setMessage(I18n.labels.getProperty("activationWarning"));
        // The OK button only dismisses the dialog.
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alertDialog.show();
    }

    /**
     * Linear search by display name: the first match wins and an unknown name returns the first
     * channel. channelList must not be empty.
     */
    public static Channel getChannelByName(String channelName) {
        Channel channel = channelList.get(0); // Default channel
        int i = 0;

        while (i < channelList.size() && !channelName.equals(channelList.get(i).name)) {
            i++;
        }

        if (i < channelList.size()) {
            channel = channelList.get(i);
        }

        return channel;
    }

    /**
     * Returns null only when channelList is null or empty; otherwise the first channel with this
     * id, or the first channel when none matches.
     */
    public static Channel getChannelById(String id) {
        Channel channel = null;

        if (channelList != null && channelList.size() > 0) {
            channel = channelList.get(0); // Default channel
            int i = 0;

            while (i < channelList.size() && !id.equals(channelList.get(i).id)) {
                i++;
            }

            if (i < channelList.size()) {
                channel = channelList.get(i);
            }
        }

        return channel;
    }

    /**
     * Builds each row from channels[position]: the label text, a flag chosen by the Channel's
     * country code, and a checkbox showing its activated flag.
     */
    class IconicAdapter extends ArrayAdapter {
        IconicAdapter() {
            super(ChannelPreferences.this, R.layout.listrow, channels);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // A new row is inflated on every call; convertView is not reused.
            View row = inflater.inflate(R.layout.listrow, parent, false);

            // set the rows text
            TextView label = (TextView) row.findViewById(R.id.label);
            label.setText(channels[position]);

            // set the flag country
            ImageView icon = (ImageView) row.findViewById(R.id.icon);

            Channel c = getChannelByName(channels[position]);
            // Codes with no case here keep whatever image the row layout sets.
            if (c.country.equals("fi")) {
                icon.setImageResource(R.drawable.flag_fi);
            } else if (c.country.equals("en")) {
                icon.setImageResource(R.drawable.flag_en);
            } else if (c.country.equals("de")) {
                icon.setImageResource(R.drawable.flag_de);
            } else if (c.country.equals("se")) {
                icon.setImageResource(R.drawable.flag_sv);
            } else if (c.country.equals("nl")) {
                icon.setImageResource(R.drawable.flag_nl);
            } else if (c.country.equals("cz")) {
                icon.setImageResource(R.drawable.flag_cs);
            } else if (c.country.equals("pt")) {
                icon.setImageResource(R.drawable.flag_pt);
            } else if (c.country.equals("hu")) {
                icon.setImageResource(R.drawable.flag_hu);
            } else if (c.country.equals("sk")) {
                icon.setImageResource(R.drawable.flag_slk);
            } else if (c.country.equals("dk")) {
                icon.setImageResource(R.drawable.flag_da);
            } else if (c.country.equals("it")) {
                icon.setImageResource(R.drawable.flag_it);
            } else if (c.country.equals("no")) {
                icon.setImageResource(R.drawable.flag_no);
            } else if (c.country.equals("es")) {
                icon.setImageResource(R.drawable.flag_es);
            } else if (c.country.equals("fr")) {
                icon.setImageResource(R.drawable.flag_fr);
            } else if (c.country.equals("pl")) {
                icon.setImageResource(R.drawable.flag_pl);
            } else if (c.country.equals("ch")) {
                icon.setImageResource(R.drawable.flag_ch);
            } else if (c.country.equals("be")) {
                icon.setImageResource(R.drawable.flag_be);
            } else if (c.country.equals("at")) {
                icon.setImageResource(R.drawable.flag_at);
            } else if (c.country.equals("ie")) {
                icon.setImageResource(R.drawable.flag_ie);
            } else if (c.country.equals("tr")) {
                icon.setImageResource(R.drawable.flag_tr);
            }

            // set the checkbox
            CheckBox ch = (CheckBox) row.findViewById(R.id.list_checkbox);
            // The listener is attached before setChecked, but setChecked fires no click, so
            // restoring the state leaves the channel unchanged.
            ch.setOnClickListener(checkBoxClickListener);
            if (c.activated) {
                ch.setChecked(true);
            } else {
                ch.setChecked(false);
            }
            // The position is stored as the view id so checkBoxClickListener can find the row's
            // channel name.
            ch.setId(position);

            return (row);
        }
    }

    /**
     * Writes each channel's activated flag, the startup channel id and the startup page in one
     * transaction. StartupChannel.startupChannel must not be null, which restoreFromDb ensures
     * when channelList is non-empty.
     */
    public static void storeIntoDb() {
        DataHelper.checkDbOpen();
        DataHelper.db.beginTransaction();

        for (int i = 0; i < channelList.size(); i++) {
            Channel channel = channelList.get(i);
            DataHelper.updateChannel(channel.id, channel.activated);
        }

        DataHelper.updateStartupChannel(StartupChannel.startupChannel.id);
        DataHelper.updateStartupPage(startupPage);

        DataHelper.db.setTransactionSuccessful();
        DataHelper.db.endTransaction();
    }

    public static void restoreFromDb() {
        // channelList must be loaded before getChannelById runs below, since that lookup searches
        // it.
        channelList = DataHelper.selectAllChannels();

        String startupChannelId = DataHelper.selectParameterStringValueByName("startup_channel");
        startupPage = DataHelper.selectParameterIntValueByName("startup_page");
        if (startupPage <= 0) {
            startupPage = Constant.START_PAGE;
        }
        StartupChannel.startupPage = startupPage;
        // A stored id that matches no channel falls back to the first channel; an empty list gives
        // null.
        StartupChannel.startupChannel = getChannelById(startupChannelId);
    }
}
