/*
 * Lists saved bookmarks of channel pages and lets the user add one for the current page, jump to
 * one, or delete one from a context menu. The static bookmarkList is shared state: restoreFromDb
 * fills it, refreshList sorts and prunes it and builds the rows, and each change is followed by
 * storeIntoDb, which rewrites the whole bookmark table. Row 0 of the list is always the add entry,
 * so list position p maps to bookmarkList index p - 1. A bookmark's channelId holds the channel
 * id, optionally followed by "|" and a user label.
 */
package com.zennetor.tt.library.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zennetor.tt.library.ChangeChannelTask;
import com.zennetor.tt.library.I18n;
import com.zennetor.tt.library.database.DataHelper;
import com.zennetor.tt.library.unit.Bookmark;
import com.zennetor.tt.library.unit.ChangePageTask;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Page;
import com.zennetor.tt.library.unit.ScreenComponent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

public class BookmarkPreferences extends ListActivity {
    /**
     * Set in onCreate from getListView, after refreshList has installed the adapter.
     */
    private static ListView listview;
    /**
     * Shared with the rest of the app; positions in the list view match indices here only after
     * refreshList has sorted it. New bookmarks are appended unsorted, and the next refreshList
     * sorts them.
     */
    public static ArrayList<Bookmark> bookmarkList = new ArrayList<Bookmark>();

    @Override
    protected void onStop() {
        // Clears the shared Bookmark.bookmarkPressed flag whenever this screen stops being
        // visible.
        Bookmark.bookmarkPressed = false;
        super.onStop();
    }

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setTitle(I18n.labels.getProperty("bookmarks"));

        // Must run before the list view is used, since it sets the adapter whose positions both
        // handlers rely on.
        refreshList();

        listview = getListView();

        registerForContextMenu(listview);
        listview.setTextFilterEnabled(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter item ids equal positions, so id 0 is the add row built by
                // refreshList.
                if (id == 0) {
                    final EditText input = new EditText(BookmarkPreferences.this);
                    AlertDialog.Builder builder = new AlertDialog.Builder(BookmarkPreferences.this);
                    builder.setMessage(I18n.labels.getProperty("nameBookmark"));
                    builder.setView(input);
                    // The suggested label is the current channel's name and page number, e.g.
                    // "Name 100" for page 100.
                    input.setText(Channel.channel.name + " " + Page.currentPage.pageNumber);
                    builder.setPositiveButton(I18n.labels.getProperty("add"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            String value = input.getText().toString();
                            Bookmark bookmark = new Bookmark(Channel.channel.id, Page.currentPage.pageNumber, Page.currentPage.subPageNumber);
                            // A duplicate of channel, page and subpage is not stored, and the
                            // screen then stays open.
                            if (!containsBookmark(bookmark)) {
                                // An empty label still leaves a trailing "|"; split drops the
                                // empty tail, so refreshList shows such a bookmark as having no
                                // label.
                                bookmark.channelId += "|" + value;
                                bookmarkList.add(bookmark);
                                // The whole list is written out before the screen closes.
                                BookmarkPreferences.storeIntoDb();
                                BookmarkPreferences.this.finish();
                            }
                        }
                    });

                    builder.setNegativeButton(I18n.labels.getProperty("cancel"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            BookmarkPreferences.this.finish();
                        }
                    });
                    builder.create();
                    builder.show();
                } else if (id > 0) {
                    Bookmark bookmark = bookmarkList.get((int) id - 1); // Get the element corresponding to the element you clicked

                    // Set channel and page numbers here
                    String chName = bookmark.channelId;
                    // split takes a regex, so the pipe must be escaped. The channel id is the part
                    // before the separator, also when the label after it is empty.
                    String[] parts = bookmark.channelId.split("\\|");
                    if (parts.length > 0) {
                        chName = parts[0];
                    }

                    // The target page is passed through Page's static fields rather than as task
                    // arguments.
                    Page.newPageNum = bookmark.pageNumber;
                    Page.newSubPageNum = bookmark.subPageNumber;

                    if (chName.equals(Channel.channel.id)) { // Just change page if we're already on the same channel
                        ChangePageTask task = new ChangePageTask();
                        // The task is registered in Page.asynctaskList before it is started.
                        Page.asynctaskList.add(task);
                        task.execute();
                    } else { // Change channel
                        // getChannelById falls back to the first channel when the id is no longer
                        // listed.
                        Channel.channel = ChannelPreferences.getChannelById(chName);
                        ScreenComponent.setProgressDialogAndFocus(true);
                        Page.changingPage = false;
                        new ChangeChannelTask().execute(Channel.channel.name, "false");
                    }
                    // The screen closes right after starting either task, without waiting for it.
                    finish();
                }
            }
        });
    }

    /**
     * Sorts bookmarkList, drops bookmarks whose channel cannot be resolved, and installs an
     * adapter whose row 0 is the add entry. A labelled bookmark shows its label; one without shows
     * channel name, page and subpage, e.g. page 100, subpage 1 gives "Name 100 (1)".
     */
    private void refreshList() {
        Collections.sort(bookmarkList, new BookmarkComparator());
        String[] bookmarks = new String[bookmarkList.size() + 1];
        bookmarks[0] = I18n.labels.getProperty("add");
        // Backwards, so that removing an entry skips none.
        for (int i = bookmarkList.size() - 1; i >= 0; i--) {
            Bookmark bookmark = bookmarkList.get(i);
            String[] parts = bookmark.channelId.split("\\|");
            String bname = "";
            if (parts.length > 1) {
                bname = parts[1];
            }

            // getChannelById returns the first channel for an unknown id, so ch is null only when
            // channelList is null or empty, in which case every bookmark is removed.
            Channel ch = ChannelPreferences.getChannelById(parts[0]);
            if (ch != null && bname.equals("")) {
                bookmarks[i + 1] = ch.name + " " + bookmark.pageNumber + " (" + bookmark.subPageNumber + ")";
            } else if (ch != null && !bname.equals("")) {
                bookmarks[i + 1] = bname;
            } else {
                // Leaves bookmarks[i + 1] null; such slots are filtered out when the adapter is
                // built.
                bookmarkList.remove(i);
            }
        }
        // The rows of removed entries are left out, so positions stay in line with bookmarkList.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Arrays.stream(bookmarks).filter(Objects::nonNull).toArray(String[]::new)));
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // One Delete entry for every long-pressed row, including the add row;
        // onContextItemSelected ignores it there.
        final CharSequence[] items = { I18n.labels.getProperty("delete") };
        for (int i = 0; i < items.length; i++) {
            menu.add(items[i]);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Position 0 is the add row, so the bookmark index is position - 1; the range check
        // rejects the add row and any position beyond the list.
        long id = info.position;

        if (id - 1 >= 0 && id - 1 < bookmarkList.size()) {
            bookmarkList.remove(info.position - 1);
            refreshList();
            // refreshList runs first, so any bookmarks it prunes are also left out of what is
            // stored.
            storeIntoDb();
        }

        return true;
    }

    /**
     * Matches on all three fields. channelId is compared without any "|label" part.
     */
    public static boolean containsBookmark(Bookmark bmark) {
        boolean found = false;
        // Stops at the first match; an empty list gives false.
        for (int i = 0; i < bookmarkList.size() && !found; i++) {
            Bookmark bm = bookmarkList.get(i);
            if (bm.channelId.split("\\|")[0].equals(bmark.channelId.split("\\|")[0]) && bm.pageNumber == bmark.pageNumber && bm.subPageNumber == bmark.subPageNumber) {
                found = true;
            }
        }
        return found;
    }

    /**
     * Replaces the stored bookmarks with bookmarkList in one transaction: all rows are deleted,
     * then each entry is reinserted in list order, and the delete and inserts are committed
     * together.
     */
    public static void storeIntoDb() {
        DataHelper.checkDbOpen();
        DataHelper.db.beginTransaction();

        DataHelper.deleteBookmarks();

        for (int i = 0; i < bookmarkList.size(); i++) {
            Bookmark bookmark = bookmarkList.get(i);
            DataHelper.insertBookmark(bookmark.channelId, bookmark.pageNumber, bookmark.subPageNumber);
        }

        DataHelper.db.setTransactionSuccessful();
        DataHelper.db.endTransaction();
    }

    public static void restoreFromDb() {
        // Replaces the list object rather than refilling it, so a reference taken earlier keeps
        // the old contents.
        bookmarkList = DataHelper.selectAllBookmarks();
    }

    /**
     * Orders bookmarks by their toString text, so the display order follows Bookmark.toString.
     */
    public class BookmarkComparator implements Comparator<Bookmark> {
        @Override
        public int compare(Bookmark o1, Bookmark o2) {
            return o1.toString().compareTo(o2.toString());
        }
    }
}
