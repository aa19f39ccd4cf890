/*
 * Keeps the app's channels, languages, parameters and bookmarks in one SQLite file, using static
 * methods that share a single connection and a set of precompiled statements. initializeDataHelper
 * must run first. It opens the file and reads the stored schema number from the parameter table.
 * When that number differs from ATEXTTV_DB_VERSION, it drops and rebuilds every table with
 * built-in defaults, carrying bookmarks across through BookmarkPreferences. Insert and update
 * methods rebind the shared statements on each call, and query methods turn cursor rows into lists
 * of unit objects, reading 0/1 integer columns as booleans. Most methods call checkDbOpen first,
 * so a connection closed by close() is reopened on its next use.
 */
package com.zennetor.tt.library.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.zennetor.tt.library.activity.BookmarkPreferences;
import com.zennetor.tt.library.activity.ChannelPreferences;
import com.zennetor.tt.library.activity.LanguagePreferences;
import com.zennetor.tt.library.activity.ParameterPreferences;
import com.zennetor.tt.library.unit.Bookmark;
import com.zennetor.tt.library.unit.Channel;
import com.zennetor.tt.library.unit.Language;
import com.zennetor.tt.library.unit.Parameter;

import java.util.ArrayList;

/**
 * All state lives in static fields, so every caller in the process shares the same connection,
 * helper and compiled statements; the class is never instantiated.
 */
public class DataHelper {
    /** Database and tables settings **/
    private static final String DATABASE_NAME = "atexttv.db";
    /**
     * Schema number that createDatabase writes into the database_version parameter row.
     * initializeDataHelper rebuilds all tables whenever the stored number differs from this one,
     * so raising it forces a fresh set of default channels on the next start. The field is not
     * final, so it holds whatever value it has when initializeDataHelper runs.
     */
    public static int ATEXTTV_DB_VERSION = 21;

    /** Channel insert **/
    private static final String INSERT_CHANNEL = "insert into "
            + "channel(id,name,language,activated,urlPrefix,urlSuffix,subpageSeparator,leadingSubpageZero,withSubPage,cssUrl,charset,country,textonly) values "
            + "(?,?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * Compiled against whatever connection db holds when compileStatements runs. Arguments stay
     * bound between executions, so insertChannel rebinds all 13 placeholders on every call rather
     * than relying on earlier values.
     */
    private static SQLiteStatement insertChannelStmt;
    /**
     * Placeholder 1 is the activated flag and placeholder 2 is the channel id; updateChannel binds
     * index 2 before index 1, and the order of bind calls has no effect.
     */
    private static final String UPDATE_CHANNEL = "update channel set activated = ? where id = ?";
    private static SQLiteStatement updateChannelStmt;

    /**
     * Shared connection, null until the first checkDbOpen. It is public, so other classes can
     * reach it. createBookmarkTable, createDatabase and deleteBookmarks use it without reopening
     * it first, so it must already be open when they run.
     */
    public static SQLiteDatabase db;
    /**
     * Application context kept so openDb can build a new helper if openHelper is null.
     */
    private static Context context;
    /**
     * Created in initializeDataHelper; openDb only builds a new one while this is still null, so
     * after close() the same helper object is asked for a new connection.
     */
    private static OpenHelper openHelper;

    /** Insert language **/
    private static final String INSERT_LANGUAGE = "insert into "
            + "language(id,name,selected) values "
            + "(?,?,?)";
    /**
     * Compiled with the others in compileStatements; the three placeholders are id, name and
     * selected.
     */
    private static SQLiteStatement insertLanguageStmt;

    /** Insert bookmark **/
    private static final String INSERT_BOOKMARK = "insert into "
            + "bookmark(channelId,pageNumber,subpageNumber) values "
            + "(?,?,?)";
    /**
     * Compiled with the others in compileStatements; the three placeholders are channel id, page
     * and subpage.
     */
    private static SQLiteStatement insertBookmarkStmt;

    /** Update language **/
    private static final String UPDATE_LANGUAGE = "update language set selected = ? where id = ?";
    /**
     * Placeholder 1 is the selected flag and placeholder 2 is the language id.
     */
    private static SQLiteStatement updateLanguageStmt;

    /**
     * Placeholder 1 is valueint, 2 is valuestring and 3 is the numeric parameter id; the row is
     * matched by id, not by name.
     */
    private static final String UPDATE_PARAMETER = "update parameter set valueint = ?, valuestring = ? where id = ?";
    private static SQLiteStatement updateParameterStmt;

    /**
     * Must run before any other method here, because it sets the context and helper that openDb
     * relies on. The stored schema number picks the path. If it equals ATEXTTV_DB_VERSION and
     * restore is set, every preference set is read out, the tables are rebuilt with defaults, and
     * the values are written back. Any other number rebuilds the tables and keeps only bookmarks;
     * this includes -1 when the parameter table does not exist yet and 0 when the row is missing.
     * If it equals the version and restore is false, the data is left untouched.
     */
    public static void initializeDataHelper(Context context, boolean restore) {
        DataHelper.context = context;
        openHelper = new OpenHelper(DataHelper.context);

        /** Update only new channels **/
        int dbVersion = selectParameterIntValueByName("database_version");
        // In a brand-new file the parameter table is missing, so the lookup throws and yields -1,
        // which sets false. A stored 20 or 21 sets true, but the mismatch branch below resets it
        // to false. So it stays true only when the stored number equals ATEXTTV_DB_VERSION.
        if (dbVersion > 0){
            LanguagePreferences.onlyUpdate = true;
        }else{
            LanguagePreferences.onlyUpdate = false;
        }

        /** Bookmarks table may not exist in some installations **/
        createBookmarkTable();

        /** Store/restore parameters if allowed **/
        if ( (restore) && (dbVersion == ATEXTTV_DB_VERSION)){
            /** Fetch parameters from DB  **/
            checkDbOpen();
            // Everything is read into the preference classes before upgradeDb drops the tables.
            // The order fetch, drop, recreate, store is what carries the user's data across;
            // dropping first would leave nothing to restore.
            ParameterPreferences.restoreFromDb();

            /** Fetch languages **/
            LanguagePreferences.restoreFromDb();

            /** Fetch channels **/
            ChannelPreferences.restoreFromDb();

            /** Fetch bookmarks **/
            BookmarkPreferences.restoreFromDb();

            /** Remove old database **/
            DataHelper.upgradeDb(db, -1, DataHelper.ATEXTTV_DB_VERSION);

            /** Create new database **/
            createDatabase();

            /** Store parameters back to database **/
            LanguagePreferences.storeIntoDb();
            // At this point the tables already hold the defaults createDatabase inserted, so these
            // calls write into populated tables rather than empty ones.
            ChannelPreferences.storeIntoDb();
            ParameterPreferences.storeIntoDb();
            BookmarkPreferences.storeIntoDb();
        }


        /** Replace other database version with new one, keeping only bookmarks **/
        if ( dbVersion != ATEXTTV_DB_VERSION){
            // Reset because the rebuilt tables keep nothing but bookmarks; this overrides the true
            // set above for any older positive version number.
            LanguagePreferences.onlyUpdate = false;
            /** Fetch bookmarks **/
            BookmarkPreferences.restoreFromDb();

            // upgradeDb ignores the -1 and version arguments and always drops and recreates all
            // four tables. That is why bookmarks are copied into memory immediately before this
            // call.
            DataHelper.upgradeDb(db, -1, DataHelper.ATEXTTV_DB_VERSION);
            // Inserts the default channels, languages and parameter rows, including
            // database_version set to ATEXTTV_DB_VERSION. On the next start the version check
            // therefore matches and the bookmark-only rebuild does not run again.
            createDatabase();

            /** Store bookmarks back to database **/
            BookmarkPreferences.storeIntoDb();
        }

        // Needed for the path that rebuilds nothing: there no statement has been compiled yet, and
        // the first insert or update would hit a null statement. After a rebuild it compiles them
        // again against the same connection.
        compileStatements();
    }

    /**
     * Reached from checkDbOpen when db is null or closed. It reuses the existing helper and asks
     * it for a writable connection, replacing the object held in db.
     */
    private static void openDb() {
        /** Create or open the database **/
        if (openHelper == null) openHelper = new OpenHelper(context);

        // getWritableDatabase creates the file if it does not exist. Because OpenHelper's
        // callbacks are empty, such a new file starts with no tables.
        db = openHelper.getWritableDatabase();
    }

    /**
     * Every query and update calls this first, so a connection closed by close() is reopened
     * through the same helper, and the statements are compiled again for the new connection.
     */
    public static void checkDbOpen() {
        /** Open database if it is missing or closed **/
        if (db != null){
            // A closed but non-null db means close() ran. The old compiled statements belong to
            // that closed connection, so they are rebuilt after reopening.
            if (!db.isOpen()){
                openDb();
                compileStatements();
            }
        }else{
            // The very first open compiles no statements; initializeDataHelper and createDatabase
            // compile them afterwards through compileStatements.
            openDb();
        }
    }

    /**
     * Uses a fixed helper version of 1 with empty callbacks, so the framework never creates or
     * migrates tables. Schema creation is done by upgradeDb, and versioning goes through the
     * database_version parameter row instead.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            // Passing null as the third argument selects the default cursor factory.
            super(context, DATABASE_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) { }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }
    }

    /**
     * Prepared statements are tied to one connection, so this must run again whenever db is
     * replaced. It calls checkDbOpen first, so it also works before any connection exists.
     */
    private static void compileStatements(){
        checkDbOpen();
        
        /** Compiled statements for updates and inserts **/
        insertChannelStmt = db.compileStatement(INSERT_CHANNEL);
        updateChannelStmt = db.compileStatement(UPDATE_CHANNEL);
        insertLanguageStmt = db.compileStatement(INSERT_LANGUAGE);
        insertBookmarkStmt = db.compileStatement(INSERT_BOOKMARK);
        updateLanguageStmt = db.compileStatement(UPDATE_LANGUAGE);
        updateParameterStmt = db.compileStatement(UPDATE_PARAMETER);
    }

    /**
     * Sets the activated flag of one channel row, storing true as 1 and false as 0, which is how
     * selectAllChannels reads it back. An id with no matching row changes nothing.
     */
    public static long updateChannel(String id, boolean selected) {
        checkDbOpen();
        
        updateChannelStmt.bindString(2, id);
        updateChannelStmt.bindLong(1, selected ? 1 : 0);
        
        return updateChannelStmt.executeInsert();
    }

    /**
     * Same shape as updateChannel, but for the language table: placeholder 2 is the language id
     * and 1 the selected flag, stored as 1 or 0.
     */
    public static long updateLanguage(String id, boolean selected) {
        checkDbOpen();
        
        updateLanguageStmt.bindString(2, id);
        updateLanguageStmt.bindLong(1, selected ? 1 : 0);
        
        return updateLanguageStmt.executeInsert();
    }

    /**
     * Matches the row by numeric id (1 to 6 for the rows createDatabase inserts), not by name.
     * Both value columns are always written, so a caller changing only one must pass the current
     * value of the other.
     */
    public static long updateParameter(int id, int valueint, String valuestring) {
        checkDbOpen();
        
        // Each bind index names its placeholder, so the id goes to index 3 even though it is bound
        // first.
        updateParameterStmt.bindLong(3, id);
        updateParameterStmt.bindLong(1, valueint);
        // bindString does not accept null, so a missing string is stored as an empty string; a
        // later lookup by name then returns "" rather than null.
        if (valuestring == null) valuestring = "";
        updateParameterStmt.bindString(2, valuestring);

        return updateParameterStmt.executeInsert();
    }

    /**
     * Binds all 13 values in the column order of INSERT_CHANNEL and runs the insert. id is the
     * table's primary key, so a second insert with an id already present is rejected. Every string
     * argument must be non-null because bindString does not accept null. This is why the defaults
     * pass "" where a row has no style sheet or suffix.
     */
    public static long insertChannel(String id,
            String name,
            String language,
            boolean activated,
            String urlPrefix,
            String urlSuffix,
            String subpageSeparator,
            boolean leadingSubpageZero,
            boolean withSubpage,
            String cssUrl,
            String charset,
            String country,
            boolean textOnly) {

        checkDbOpen();
        
        insertChannelStmt.bindString(1, id);
        insertChannelStmt.bindString(2, name);
        insertChannelStmt.bindString(3, language);
        // Booleans are stored as 1 or 0; selectAllChannels reads any nonzero value as true.
        insertChannelStmt.bindLong(4, activated ? 1 : 0);
        insertChannelStmt.bindString(5, urlPrefix);
        insertChannelStmt.bindString(6, urlSuffix);
        insertChannelStmt.bindString(7, subpageSeparator);
        insertChannelStmt.bindLong(8, leadingSubpageZero ? 1 : 0);
        insertChannelStmt.bindLong(9, withSubpage ? 1 : 0);
        insertChannelStmt.bindString(10, cssUrl);
        insertChannelStmt.bindString(11, charset);
        insertChannelStmt.bindString(12, country);
        insertChannelStmt.bindLong(13, textOnly ? 1 : 0);
        
        return insertChannelStmt.executeInsert();
    }

    /**
     * The language id is the primary key, so inserting an existing id is rejected; selected is
     * stored as 1 or 0.
     */
    public static long insertLanguage(String id, String name, boolean selected) {
        checkDbOpen();
        
        insertLanguageStmt.bindString(1, id);
        insertLanguageStmt.bindString(2, name);
        insertLanguageStmt.bindLong(3, selected ? 1 : 0);
        
        return insertLanguageStmt.executeInsert();
    }

    /**
     * The bookmark table has no key, so the same channel, page and subpage can be inserted
     * repeatedly, each call adding another row.
     */
    public static long insertBookmark(String channelId, int pageNumber, int subpageNumber) {
        checkDbOpen();
        
        insertBookmarkStmt.bindString(1, channelId);
        insertBookmarkStmt.bindLong(2, pageNumber);
        insertBookmarkStmt.bindLong(3, subpageNumber);
        
        return insertBookmarkStmt.executeInsert();
    }

    /**
     * Reads every channel row sorted by country, then name, taking columns by their position in
     * the projection. For example, a row with activated 1 and textonly 0 becomes activated true
     * and textOnly false. An empty table gives an empty list.
     */
    public static ArrayList<Channel> selectAllChannels() {
        checkDbOpen();
        
        ArrayList<Channel> channels = new ArrayList<>();
        Channel channel;
        // The projection spells withSubpage, while the insert uses withSubPage; SQLite column
        // names are case-insensitive, so both name the same column.
        Cursor cursor = db.query("channel",
                new String[] { "id",
                        "name",
                        "language",
                        "activated",
                        "urlPrefix",
                        "urlSuffix",
                        "subpageSeparator",
                        "leadingSubpageZero",
                        "withSubpage",
                        "cssUrl",
                        "charset",
                        "country",
                        "textonly"},
                null, null, null, null, "country, name");

        // moveToFirst returns false on an empty result and skips the loop; otherwise the do-while
        // visits each row exactly once.
        if (cursor.moveToFirst()) {
            do {
                channel = new Channel();

                channel.id = cursor.getString(0);
                channel.name = cursor.getString(1);
                channel.language = cursor.getString(2);
                /** Activated medium **/
                if ((int)cursor.getLong(3) == 0){
                    channel.activated = false;
                }else{
                    channel.activated = true;
                }
                channel.urlPrefix = cursor.getString(4);
                channel.urlSuffix = cursor.getString(5);
                channel.subpageSeparator = cursor.getString(6);
                /** Leading subpage zero **/
                if ((int)cursor.getLong(7) == 0){
                    channel.leadingSubpageZero = false;
                }else{
                    channel.leadingSubpageZero = true;
                }
                /** With subpage **/
                if ((int)cursor.getLong(8) == 0){
                    channel.withSubpage = false;
                }else{
                    channel.withSubpage = true;
                }
                channel.cssUrl = cursor.getString(9);
                channel.charset = cursor.getString(10);
                channel.country = cursor.getString(11);
                
                /** Text only or with graphics **/
                if ((int)cursor.getLong(12) == 0){
                    channel.textOnly = false;
                }else{
                    channel.textOnly = true;
                }

                channels.add(channel);
            } while (cursor.moveToNext());
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        
        return channels;
    }

    /**
     * Returns valueint of the row with this name: 0 when no row matches, and -1 when the query
     * throws, for example in a new file with no parameter table yet. initializeDataHelper relies
     * on that -1 to detect a fresh install. A null name becomes the text "null" through
     * String.valueOf and matches none of the default rows.
     */
    public static int selectParameterIntValueByName(String name) {
        checkDbOpen();
        
        int returnValue = 0;
        Cursor cursor;

        try{
            cursor = db.query("parameter",
                    new String[] {"valueint"},
                    "name=?",
                    new String[] {String.valueOf(name)}, null, null, null);         
            if (cursor.moveToFirst()) {
                // Only the first matching row is read; the schema does not make parameter names
                // unique.
                returnValue = (int) cursor.getLong(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            
            return returnValue;
        }catch (Exception e){
            return -1;
        }
    }

    /**
     * Same lookup as the int version but on valuestring. Failures are swallowed and give "", so a
     * missing table and a missing row look the same. A matching row whose valuestring is SQL NULL,
     * such as database_version, yields whatever getString returns for it.
     */
    public static String selectParameterStringValueByName(String name) {
        checkDbOpen();
        
        String returnValue = "";
        Cursor cursor;

        try{
            cursor = db.query("parameter",
                    new String[] {"valuestring"},
                    "name=?",
                    new String[] {String.valueOf(name)}, null, null, null);         
            if (cursor.moveToFirst()) {
                returnValue =  cursor.getString(0);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }catch (Exception ignored){ }

        return returnValue;
    }

    /**
     * Reads every bookmark row without an ORDER BY, so callers get SQLite's scan order rather than
     * any guaranteed order. An empty table gives an empty list.
     */
    public static ArrayList<Bookmark> selectAllBookmarks() {
        checkDbOpen();
        
        ArrayList<Bookmark> bookmarks = new ArrayList<>();
        Cursor cursor = db.query("bookmark",
                new String[] {"channelId",
                        "pageNumber",
                        "subpageNumber"},
                null, null, null, null, null);         
        if (cursor.moveToFirst()) {
            do {
                // Columns come back in projection order (channel id, page, subpage), with the two
                // integers narrowed from long to int.
                bookmarks.add(new Bookmark(cursor.getString(0),
                        (int)cursor.getLong(1),
                        (int)cursor.getLong(2)));
            } while (cursor.moveToNext());
        }
        if (cursor != null
                && !cursor.isClosed()) {
            cursor.close();
        }

        return bookmarks;
    }

    /**
     * Reads languages sorted by display name, turning a stored 0 into false and any other value
     * into true.
     */
    public static ArrayList<Language> selectAllLanguages() {
        checkDbOpen();
        
        ArrayList<Language> languages = new ArrayList<>();
        Language language;
        Cursor cursor = db.query("language",
                new String[] {"id",
                        "name",
                        "selected"},
                null, null, null, null, "name");         
        if (cursor.moveToFirst()) {
            do {
                language = new Language();

                language.id = cursor.getString(0);
                language.name = cursor.getString(1);
                if ((int)cursor.getLong(2) == 0){
                    language.selected = false;
                }else{
                    language.selected = true;
                }

                languages.add(language);
            } while (cursor.moveToNext());
        }
        if (cursor != null
                && !cursor.isClosed()) {
            cursor.close();
        }

        return languages;
    }

    /**
     * The projection names valueInt and valueString differ in case from the created columns
     * valueint and valuestring, which SQLite treats as the same. Rows are returned unsorted.
     */
    public static ArrayList<Parameter> selectAllParameters() {
        checkDbOpen();
        
        ArrayList<Parameter> parameters = new ArrayList<>();
        Parameter parameter;
        Cursor cursor = db.query("parameter",
                new String[] {"id",
                        "name",
                        "valueInt",
                        "valueString"},
                null, null, null, null, null);         
        if (cursor.moveToFirst()) {
            do {
                parameter = new Parameter();

                // id and valueInt are read as long and narrowed to int.
                parameter.id = (int) cursor.getLong(0);
                parameter.name = cursor.getString(1);
                parameter.valueInt = (int)cursor.getLong(2);
                parameter.valueString = cursor.getString(3);

                parameters.add(parameter);
            } while (cursor.moveToNext());
        }
        if (cursor != null
                && !cursor.isClosed()) {
            cursor.close();
        }
        
        return parameters;
    }

    /**
     * Closes the connection and the helper but leaves db pointing at the closed object. That is
     * exactly the state checkDbOpen detects in order to reopen and recompile. db must have been
     * opened at least once before this is called, since it is dereferenced without a null check.
     */
    public static void close() {
        if (db.isOpen()){
            db.close();
        }
        openHelper.close();
    }
    
    /**
     * Drops all four tables and creates them empty, losing every row including bookmarks, so
     * callers must copy out whatever they need first. The drops and creates go through the db
     * argument, while createBookmarkTable uses the static field; the callers pass the static db,
     * so both hit the same connection. oldVersion and newVersion are not read.
     */
    public static void upgradeDb(SQLiteDatabase db, int oldVersion, int newVersion) {
        checkDbOpen();
        
            /** Remove old database tables **/
            db.execSQL("DROP TABLE IF EXISTS channel");
            // IF EXISTS lets these drops succeed on a file where some or all tables were never
            // created.
            db.execSQL("DROP TABLE IF EXISTS language");
            db.execSQL("DROP TABLE IF EXISTS parameter");
            db.execSQL("DROP TABLE IF EXISTS bookmark");

        /** Create database tables **/
            db.execSQL("CREATE TABLE channel("
                    + "id TEXT PRIMARY KEY, "
                    + "name TEXT, "
                    + "language TEXT, "
                    + "activated INTEGER,"
                    + "urlPrefix TEXT, "
                    + "urlSuffix TEXT, "
                    + "subpageSeparator TEXT, "
                    + "leadingSubpageZero INTEGER, "
                    + "withSubpage INTEGER, "
                    + "cssUrl TEXT, "
                    + "charset TEXT, "
                    + "country TEXT, "
                    + "textonly INTEGER)");
    
            // id is the primary key, as in channel, so language ids stay unique.
            db.execSQL("CREATE TABLE language("
                    + "id TEXT PRIMARY KEY, "
                    + "name TEXT, "
                    + "selected INTEGER)");
    
            // INTEGER PRIMARY KEY makes id the row id; createDatabase sets ids 1 to 6 explicitly
            // so that updateParameter can address those rows.
            db.execSQL("CREATE TABLE parameter("
                    + "id INTEGER PRIMARY KEY, "
                    + "name TEXT, "
                    + "valueint INTEGER, "
                    + "valuestring TEXT)");

            // Creates the bookmark table through the shared helper; the drop above guarantees the
            // table is new at this point.
            createBookmarkTable();
    }

    /**
     * Works on the static db, so the connection must already be open. IF NOT EXISTS makes it
     * harmless when the table is already there, which lets initializeDataHelper call it on every
     * start before bookmarks are read.
     */
    private static void createBookmarkTable() {
        /** Make sure the bookmark table exists so bookmarks can be fetched for storing **/
            db.execSQL("CREATE TABLE IF NOT EXISTS bookmark("
                    + "channelId TEXT, "
                    + "pageNumber INTEGER, "
                    + "subpageNumber INTEGER)");
    }

    /**
     * Fills freshly created, empty tables with default channels, languages and parameters inside
     * one transaction. The rows become visible together when endTransaction commits after
     * setTransactionSuccessful. Channel, language and parameter ids are primary keys, so running
     * this twice on the same tables would collide. db must already be open because
     * beginTransaction runs before compileStatements.
     */
    public static void createDatabase() {
        db.beginTransaction();
        
        // Compiled after upgradeDb recreated the tables, so the insert statements are prepared
        // against the new tables and within the open transaction.
        compileStatements();
        
        /** Add default channels **/
        insertChannel("yle",
                "YLE",
                "fi",
                false,
                "https://yle.fi/tekstitv/txt/",
                ".htm",
                "_00",
                true,
                true,
                "",
                "iso-8859-1",
                "fi",
                true);

        // Every default channel row, this one included, starts with activated false, so no channel
        // is active until a choice is stored. This row and the one above share language and
        // country but differ in textOnly.
        insertChannel("ylegfxNEW",
                "YLE (gfx)",
                "fi",
                false,
                "https://yle.fi/aihe/yle-ttv/json?P=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "fi",
                false);

        insertChannel("mtv3",
                "MTV3",
                "fi",
                false,
                "https://www.mtv3tekstikanava.fi/new2008/txt/",
                ".htm",
                "-",
                true,
                true,
                "",
                "iso-8859-1",
                "fi",
                true);

        insertChannel("mtv3gfx",
                "MTV3 (gfx)",
                "fi",
                false,
                "http://www.mtvtekstikanava.fi/new2008/",
                ".htm",
                "-",
                true,
                true,
                "",
                "iso-8859-1",
                "fi",
                false);

        // The separator text "url without subpage" appears only in rows whose withSubpage flag is
        // false, as in this one.
        insertChannel("svtgfxNEW",
                "SVT (gfx)",
                "sv",
                false,
                "https://www.svt.se/text-tv/api/",
                "",
                "url without subpage",
                true,
                false,
                "",
                "utf-8",
                "se",
                true);

        insertChannel("hr",
                "HR",
                "de",
                false,
                "https://www.hr-text.hr-fernsehen.de/ttxHtmlGenerator/index.jsp?page=",
                "",
                "&subpage=",
                false,
                true,
                "http://www.hr-text.hr-online.de/css/ttxGlobal.css",
                "iso-8859-1",
                "de",
                true);

        insertChannel("ard",
                "ARDText",
                "de",
                false,
                "https://www.ardtext.de/index.php?page=",
                "",
                "&sub=",
                false,
                true,
                "",
                "iso-8859-1",
                "de",
                true);

        insertChannel("wdr",
                "WDR",
                "de",
                false,
                "https://mobiltext.wdr.de/",
                ".html",
                "url without subpage",
                true,
                false,
                "",
                "utf-8",
                "de",
                true);

        insertChannel("sr",
                "Saartext",
                "de",
                false,
                "https://saartext.de/",
                ".html",
                "-",
                true,
                true,
                "",
                "utf-8",
                "de",
                true);

        insertChannel("br",
                "Bayerntext",
                "de",
                false,
                "https://www.br.de/fernsehen/brtext/brtext-100.html?vtxpage=",
                "#inhalt",
                "_",
                false,
                true,
                "",
                "utf-8",
                "de",
                true);

        // This row pairs an empty separator with withSubpage false, where most rows without
        // subpages use the separator text instead.
        insertChannel("zdf",
                "ZDF",
                "de",
                false,
                "http://www.zdf.de/ZDFtext/xml/",
                ".xml",
                "",
                false,
                false,
                "",
                "utf-8",
                "de",
                true);

        insertChannel("nosnew",
                "NOS",
                "nl",
                false,
                "https://teletekst-data.nos.nl/webplus?p=",
                "",
                "-",
                false,
                true,
                "",
                "iso-8859-1",
                "nl",
                false);

        insertChannel("rtp",
                "RTP",
                "pt",
                false,
                "https://www.rtp.pt/wportal/teletexto/texto/",
                ".htm",
                "_00",
                true,
                true,
                "",
                "iso-8859-1",
                "pt",
                true);

        insertChannel("mtv1",
                "MTV1",
                "hu",
                false,
                "https://www.teletext.hu/mtv1/",
                ".HTM",
                "-",
                true,
                true,
                "",
                "iso-8859-1",
                "hu",
                false);

        insertChannel("ndr",
                "NDR Text",
                "de",
                false,
                "https://www.ndr.de/public/teletext/",
                ".htm",
                "_",
                true,
                true,
                "",
                "utf-8",
                "de",
                true);

        insertChannel("dertl",
                "RTL",
                "de",
                false,
                "http://193.16.161.100/teletext/rtl/",
                ".xml",
                "/",
                true,
                true,
                "",
                "utf-8",
                "de",
                true);

        // Packs the same thirteen positional arguments onto fewer lines; order alone decides which
        // column each value fills.
        insertChannel("vox", "VOX", "de", false,
                "http://193.16.161.100/teletext/vox/",
                ".xml",
                "/",
                true,
                true,
                "",
                "utf-8",
                "de",
                true);

        insertChannel("ntv",
                "N-TV",
                "de",
                false,
                "http://tools.n-tv.de/teletext/ntv/",
                ".xml",
                "/",
                false,
                true,
                "",
                "utf-8",
                "de",
                true);

        insertChannel("rbb",
                "RBB",
                "de",
                false,
                "https://www.rbbtext.de/",
                "",
                "_",
                true,
                true,
                "",
                "utf-8",
                "de",
                true);

        insertChannel("dr1",
                "DR1",
                "da",
                false,
                "https://www.dr.dk/cgi-bin/fttv1.exe/",
                "",
                "/",
                true,
                true,
                "",
                "iso-8859-1",
                "dk",
                false);

        insertChannel("dr2",
                "DR2",
                "da",
                false,
                "https://www.dr.dk/cgi-bin/fttv2.exe/",
                "",
                "/",
                true,
                true,
                "",
                "iso-8859-1",
                "dk",
                false);

        /** RAI **/
        insertChannel("rai1",
                "RAI Nazionale",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Nazionale&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        // The rows in this regional group differ only in id, name and the region value inside the
        // prefix. Separator, both subpage flags, charset, country and textOnly are identical
        // across them.
        insertChannel("rai2",
                "RAI Abruzzo",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Abruzzo&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai3",
                "RAI Alto-Adige",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Altoadige&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai4",
                "RAI Basilicata",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Basilicata&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai5",
                "RAI Calabria",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Calabria&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai6",
                "RAI Campania",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Campania&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai7",
                "RAI Emilia-Romagna",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Emilia&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai8",
                "RAI Friuli Venezia Giulia",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Friuli&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai9",
                "RAI Lazio",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Lazio&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai10",
                "RAI Liguria",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Liguria&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai11",
                "RAI Lombardia",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Lombardia&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai12",
                "RAI Marche",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Marche&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai13",
                "RAI Molise",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Molise&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai14",
                "RAI Piemonte",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Piemonte&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai15",
                "RAI Puglia",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Puglia&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai16",
                "RAI Sardegna",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Sardegna&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai17",
                "RAI Sicilia",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Sicilia&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai18",
                "RAI Toscana",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Toscana&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("rai19",
                "RAI Trentino",
                "it",
                false,
                "https://www.televideo.rai.it/televideo/pub/popupTelevideo.jsp?r=Trentino&idmenumain=0&pagetocall=popupTelevideo.jsp&p=",
                "",
                "&s=",
                true,
                true,
                "",
                "utf-8",
                "it",
                true);

        insertChannel("nrk",
                "NRK",
                "no",
                false,
                "https://www.nrk.no/tekst-tv/",
                "/",
                "url without subpage",
                true,
                false,
                "",
                "utf-8",
                "no",
                false);

        /** Swiss TV **/
        insertChannel("su1",
                "RTS Un",
                "fr",
                false,
                "https://www.teletext.ch/RTSUn/",
                "",
                "/",
                false,
                false,
                "",
                "utf-8",
                "ch",
                false);

        // Like the row above, this group uses "/" as separator with leadingSubpageZero and
        // withSubpage false. Country stays ch while the language column varies between fr, de and
        // it.
        insertChannel("su2",
                "RTS Deux",
                "fr",
                false,
                "https://www.teletext.ch/RTSDeux/",
                "",
                "/",
                false,
                false,
                "",
                "utf-8",
                "ch",
                false);

        insertChannel("su3",
                "SRF1",
                "de",
                false,
                "https://www.teletext.ch/SRF1/",
                "",
                "/",
                false,
                false,
                "",
                "utf-8",
                "ch",
                false);

        insertChannel("su4",
                "SRF Zwei",
                "de",
                false,
                "https://www.teletext.ch/SRFzwei/",
                "",
                "/",
                false,
                false,
                "",
                "utf-8",
                "ch",
                false);

        insertChannel("su5",
                "RSI LA 1",
                "it",
                false,
                "https://www.teletext.ch/RSILA1/",
                "",
                "/",
                false,
                false,
                "",
                "utf-8",
                "ch",
                false);

        insertChannel("su6",
                "RSI LA 2",
                "it",
                false,
                "https://www.teletext.ch/RSILA2/",
                "",
                "/",
                false,
                false,
                "",
                "utf-8",
                "ch",
                false);

        insertChannel("su7",
                "SRF Info",
                "de",
                false,
                "https://www.teletext.ch/SRFInfo/",
                "",
                "/",
                false,
                false,
                "",
                "utf-8",
                "ch",
                false);

        insertChannel("rtbf",
                "RTBF",
                "fr",
                false,
                "http://ds.static.rtbf.be/teletext/La1/",
                ".htm",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "be",
                false);

        insertChannel("orf",
                "ORF",
                "de",
                false,
                "https://appfeeds.orf.at/teletext/api/v2/mobile/channels/orf1/pages/",
                "",
                "url without subpage",
                true,
                false,
                "",
                "iso-8859-1",
                "at",
                false);

        // The rows of this group differ only in id, name and the path segment of the prefix; all
        // carry withSubpage false with the "url without subpage" separator.
        insertChannel("orf2",
                "ORF 2",
                "de",
                false,
                "https://appfeeds.orf.at/teletext/api/v2/mobile/channels/orf2/pages/",
                "",
                "url without subpage",
                true,
                false,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("orf3",
                "ORF III",
                "de",
                false,
                "https://appfeeds.orf.at/teletext/api/v2/mobile/channels/orfiii/pages/",
                "",
                "url without subpage",
                true,
                false,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("orfsportplus",
                "ORF Sport Plus",
                "de",
                false,
                "https://appfeeds.orf.at/teletext/api/v2/mobile/channels/sportplus/pages/",
                "",
                "url without subpage",
                true,
                false,
                "",
                "iso-8859-1",
                "at",
                false);

        /** MDR **/
        insertChannel("mdr",
                "MDR",
                "de",
                false,
                "https://www.mdr.de/CONT/teletext/",
                ".htm",
                "_",
                true,
                true,
                "",
                "utf-8",
                "de",
                false);

        /** Seven1 **/
        insertChannel("seven1i1",
                "Pro Sieben de",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=p7de&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        // The rows in this group share one prefix and differ in the query value, id, name and
        // country (de, at or ch). Each one has textOnly false.
        insertChannel("seven1i2",
                "Sat1 de",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=s1de&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        insertChannel("seven1i3",
                "Kabel Eins de",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=k1de&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        insertChannel("seven1i10",
                "Eurosport",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=eurosport&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        insertChannel("seven1i11",
                "Sixx",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=sixx&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        insertChannel("seven1i12",
                "Pro Sieben at",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=p7at&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("seven1i13",
                "Sat1 at",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=s1at&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("seven1i14",
                "Kabel Eins at",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=k1at&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("seven1i15",
                "Tele 5",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=tele5&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        insertChannel("seven1i16",
                "Kabel Eins Doku at",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=k1dokuat&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("seven1i17",
                "Pro Sieben Maxx de",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=p7maxx&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        insertChannel("seven1i18",
                "Sat1 Gold de",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=s1gold&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        insertChannel("seven1i19",
                "Kabel Eins Doku de",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=k1doku&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "de",
                false);

        insertChannel("seven1i20",
                "Sixx at",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=sixxat&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("seven1i21",
                "Pro Sieben Maxx at",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=p7maxxat&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("seven1i22",
                "Sat1 Gold at",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=s1goldat&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "at",
                false);

        insertChannel("seven1i23",
                "Sixx ch",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=sixxch&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "ch",
                false);

        insertChannel("seven1i24",
                "Pro Sieben Maxx ch",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=p7maxxch&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "ch",
                false);

        insertChannel("seven1i25",
                "Sat1 Gold ch",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=s1goldch&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "ch",
                false);

        insertChannel("seven1i26",
                "Puls8 ch",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=puls8ch&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "ch",
                false);

        insertChannel("seven1i27",
                "Sat1 ch",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=s1ch&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "ch",
                false);

        insertChannel("seven1i28",
                "Kabel Eins ch",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=k1ch&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "ch",
                false);

        insertChannel("seven1i29",
                "Pro Sieben ch",
                "de",
                false,
                "https://som-teletextviewer.sim-technik.de/tius/teletextviewer/t972.php?ttx_select=p7ch&pagnr=",
                "",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "ch",
                false);

        /** Spain **/
        insertChannel("rtve",
                "TVE",
                "es",
                false,
                "https://www.rtve.es/television/teletexto/",
                "",
                "/",
                false,
                true,
                "http://www.irtve.es/css/rtve.2017.rtve/teletexto/teletexto.mobile.css",
                "utf-8",
                "es",
                true);

        // Final channel row; the language and parameter defaults that follow are inserted in the
        // same transaction.
        insertChannel("antena3",
                "Antena3",
                "es",
                false,
                "https://www.antena3.com/teletexto/",
                ".htm",
                "_",
                true,
                true,
                "",
                "iso-8859-1",
                "es",
                false);

        /**  Default languages **/
        insertLanguage("fi", "Suomi", 		false);
        // Every default language starts unselected; ids are short codes in the same form as the
        // channel language column.
        insertLanguage("en", "English", 	false);
        insertLanguage("sv", "Svenska", 	false);
        insertLanguage("de", "Deutsch", 	false);
        insertLanguage("it", "Italiano", 	false);
        insertLanguage("es", "Español", 	false);
        insertLanguage("fr", "Française", 	false);
        insertLanguage("da", "Dansk", 		false);
        insertLanguage("no", "Norsk", 		false);
        insertLanguage("pl", "Polska", 		false);
        insertLanguage("nl", "Nederlandse", false);
        insertLanguage("cs", "Český", 		false);
        insertLanguage("tr", "Türk", 		false);

        /** Default parameters **/
        db.execSQL("INSERT INTO parameter(id, name, valueint) values (1,'database_version',"+ATEXTTV_DB_VERSION+")");
        // The id stored here is one of the channel ids inserted above, so the startup channel
        // exists in a freshly built database.
        db.execSQL("INSERT INTO parameter(id, name, valuestring) values (2,'startup_channel','ylegfxNEW')");
        // watch_channel starts empty, and watch_page and watch_subpage start at 0; updateWatchData
        // later overwrites all three by name.
        db.execSQL("INSERT INTO parameter(id, name, valuestring) values (3,'watch_channel','')");
        db.execSQL("INSERT INTO parameter(id, name, valuestring, valueint) values (4,'watch_page','',0)");
        db.execSQL("INSERT INTO parameter(id, name, valuestring, valueint) values (5,'watch_subpage','',0)");
        // startup_page defaults to 100 with an empty valuestring; updateStartupPage changes only
        // valueint.
        db.execSQL("INSERT INTO parameter(id, name, valuestring, valueint) values (6,'startup_page','',100)");
        
        // Marks the transaction as successful; without this call, endTransaction would roll back
        // every default row.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Matches the row by name rather than by id, unlike updateParameter. The value is bound as an
     * argument, and a null id is stored as the text "null" through String.valueOf.
     */
    public static void updateStartupChannel(String newChannelId) {
        checkDbOpen();
        db.execSQL("UPDATE parameter SET valuestring = ? WHERE name = 'startup_channel'",
                new Object[] {String.valueOf(newChannelId)});
    }

    public static void updateStartupPage(int newPage) {
        checkDbOpen();
        // The page is concatenated as a quoted literal, so 100 produces valueint = '100'. The
        // INTEGER column's affinity stores it as the integer 100, which
        // selectParameterIntValueByName then reads back as 100.
        db.execSQL("UPDATE parameter SET valueint = '" + newPage + "' WHERE name = 'startup_page'");
    }

    /**
     * Runs three separate UPDATE statements without a transaction. The channel is bound as an
     * argument, while page and subpage are ints written straight into the SQL text; for example,
     * watchPage 101 produces valueint = 101.
     */
    public static void updateWatchData(String watchChannel, int watchPage, int watchSubpage) {
        checkDbOpen();
        db.execSQL("UPDATE parameter SET valuestring = ? WHERE name = 'watch_channel'",
                new Object[] {String.valueOf(watchChannel)});
        db.execSQL("UPDATE parameter SET valueint = " + watchPage + " WHERE name = 'watch_page'");
        db.execSQL("UPDATE parameter SET valueint = " + watchSubpage + " WHERE name = 'watch_subpage'");
    }

    /**
     * Empties the bookmark table but keeps the table itself. Unlike most methods here, it does not
     * call checkDbOpen, so db must already be open.
     */
    public static void deleteBookmarks() {
        db.execSQL("DELETE FROM bookmark");
    }
}
