/*
 * Exposes the app's SQLite database to other components as a ContentProvider over two tables,
 * bpmusic and bpbeat. The static block registers four URI patterns with a UriMatcher: one for each
 * table and one for a single numeric row of each. Every operation switches on that match to pick
 * the table and, for row URIs, an _id filter taken from the second path segment. DatabaseHelper
 * opens the database on the first read or write and creates or rebuilds the schema. Writes call
 * notifyChange on the URI and query registers the same URI on its cursor, so observers reload
 * after changes; inserts are accepted only for the music table.
 */
package com.ixralin.beatplayer_free.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public class BeatPlayerProvider extends ContentProvider {

    private static final String TAG = "BeatPlayerProvider";

    private static final String DATABASE_NAME = "beat_player.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which drops both tables and
     * all their rows.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String MUSIC_TABLE_NAME = "bpmusic";
    private static final String BEAT_TABLE_NAME = "bpbeat";

    /**
     * Each column a caller may request maps to itself; set on the query builder so that only these
     * columns can be projected.
     */
    private static HashMap<String, String> sMusicProjectionMap;
    private static HashMap<String, String> sBeatProjectionMap;

    /**
     * Codes returned by sUriMatcher.match; any other URI yields NO_MATCH and reaches the default
     * branches.
     */
    private static final int MUSIC = 1;
    private static final int MUSIC_ID = 2;
    private static final int BEAT = 3;
    private static final int BEAT_ID = 4;

    private static final UriMatcher sUriMatcher;

    /**
     * Assigned in onCreate; the database file is opened or created only when a method first asks
     * it for a database.
     */
    private DatabaseHelper mOpenHelper = null;
    
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is INTEGER PRIMARY KEY, so SQLite assigns it when an insert leaves it out; the
            // date columns hold the millisecond times that insert fills in.
            db.execSQL("CREATE TABLE " + MUSIC_TABLE_NAME + " ("
                    + BeatPlayer.MusicColunms._ID + " INTEGER PRIMARY KEY,"
                    + BeatPlayer.MusicColunms.ALBUM_ID + " INTEGER,"
                    + BeatPlayer.MusicColunms.DURATION + " INTEGER,"
                    + BeatPlayer.MusicColunms.ARTIST + " TEXT,"
                    + BeatPlayer.MusicColunms.TITLE + " TEXT,"
                    + BeatPlayer.MusicColunms.ALBUM + " TEXT,"
                    + BeatPlayer.MusicColunms.PATH + " TEXT,"
                    + BeatPlayer.MusicColunms.DISPLAY_NAME + " TEXT,"
                    + BeatPlayer.MusicColunms.CREATED_DATE + " INTEGER,"
                    + BeatPlayer.MusicColunms.MODIFIED_DATE + " INTEGER"
                    + ");");

            db.execSQL("CREATE TABLE " + BEAT_TABLE_NAME + " ("
                    + BeatPlayer.BeatColums._ID + " INTEGER PRIMARY KEY,"
                    + BeatPlayer.BeatColums.TITLE + " TEXT,"
                    + BeatPlayer.BeatColums.NOTE + " TEXT,"
                    + BeatPlayer.BeatColums.CREATED_DATE + " INTEGER,"
                    + BeatPlayer.BeatColums.MODIFIED_DATE + " INTEGER"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Drops and recreates both tables, so a version change empties the database instead of
            // migrating rows.
            Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS " + MUSIC_TABLE_NAME);
            db.execSQL("DROP TABLE IF EXISTS " + BEAT_TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper; no database is opened until the first operation.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        // For row URIs the id is the second path segment, e.g. bpmusic/5 gives "5" and the filter
        // _id=5; a caller selection such as artist=? is appended as "_id=5 AND (artist=?)", so it
        // can only narrow the match. The # pattern lets only digits reach this point.
        switch (sUriMatcher.match(uri)) {
        case MUSIC:
            count = db.delete(MUSIC_TABLE_NAME, selection, selectionArgs);
            break;

        case MUSIC_ID:
            String musicId = uri.getPathSegments().get(1);
            count = db.delete(
                    MUSIC_TABLE_NAME,
                    BeatPlayer.MusicColunms._ID
                            + "="
                            + musicId
                            + (!TextUtils.isEmpty(selection) ? " AND ("
                                    + selection + ')' : ""), selectionArgs);
            break;

        case BEAT:
            count = db.delete(BEAT_TABLE_NAME, selection, selectionArgs);
            break;

        case BEAT_ID:
            String beatId = uri.getPathSegments().get(1);
            count = db.delete(
                    BEAT_TABLE_NAME,
                    BeatPlayer.BeatColums._ID
                            + "="
                            + beatId
                            + (!TextUtils.isEmpty(selection) ? " AND ("
                                    + selection + ')' : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the URI are notified even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        // Whole-table URIs get the dir type and single-row URIs the item type; unknown URIs throw
        // instead of returning null.
        String type = null;
        switch (sUriMatcher.match(uri)) {
        case MUSIC:
            type = BeatPlayer.MusicColunms.CONTENT_TYPE;
            break;

        case MUSIC_ID:
            type = BeatPlayer.MusicColunms.CONTENT_ITEM_TYPE;
            break;

        case BEAT:
            type = BeatPlayer.BeatColums.CONTENT_TYPE;
            break;

        case BEAT_ID:
            type = BeatPlayer.BeatColums.CONTENT_ITEM_TYPE;
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return type;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        ContentValues values;

        if (initialValues != null) {
            // Works on a copy, so the timestamps added below do not show up in the caller's
            // ContentValues.
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }

        Long now = Long.valueOf(System.currentTimeMillis());

        // Fills created and modified with the same current time when the caller leaves them out.
        // The beat columns use the same names, so the two checks that follow find both keys
        // already set.
        if (values.containsKey(BeatPlayer.MusicColunms.CREATED_DATE) == false) {
            values.put(BeatPlayer.MusicColunms.CREATED_DATE, now);
        }

        if (values.containsKey(BeatPlayer.MusicColunms.MODIFIED_DATE) == false) {
            values.put(BeatPlayer.MusicColunms.MODIFIED_DATE, now);
        }

        if (values.containsKey(BeatPlayer.BeatColums.CREATED_DATE) == false) {
            values.put(BeatPlayer.BeatColums.CREATED_DATE, now);
        }

        if (values.containsKey(BeatPlayer.BeatColums.MODIFIED_DATE) == false) {
            values.put(BeatPlayer.BeatColums.MODIFIED_DATE, now);
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();

        // 음악 테이블만 추가를 지원한다.
        switch (sUriMatcher.match(uri)) {
        case MUSIC:
            // db.insert returns -1 on failure; the if is then skipped and control falls into
            // default, which throws. On success the result is a row URI such as .../bpmusic/12,
            // and only that URI is notified.
            long musicRowId = db.insert(MUSIC_TABLE_NAME, null, values);
            if (musicRowId > 0) {
                Uri musicUri = ContentUris.withAppendedId(
                        BeatPlayer.MusicColunms.CONTENT_URI, musicRowId);
                getContext().getContentResolver().notifyChange(musicUri, null);
                return musicUri;
            }
        // Reached by bpbeat URIs, row URIs and failed music inserts alike.
        default:
            throw new SQLException("Failed to insert row into " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (sUriMatcher.match(uri)) {
        case MUSIC:
            qb.setTables(MUSIC_TABLE_NAME);
            qb.setProjectionMap(sMusicProjectionMap);
            break;

        case MUSIC_ID:
            qb.setTables(MUSIC_TABLE_NAME);
            qb.setProjectionMap(sMusicProjectionMap);
            // appendWhere puts the id filter in the builder's own WHERE, which is joined to the
            // caller's selection with AND.
            qb.appendWhere(BeatPlayer.MusicColunms._ID + "="
                    + uri.getPathSegments().get(1));
            break;

        case BEAT:
            qb.setTables(BEAT_TABLE_NAME);
            qb.setProjectionMap(sBeatProjectionMap);
            break;

        case BEAT_ID:
            qb.setTables(BEAT_TABLE_NAME);
            qb.setProjectionMap(sBeatProjectionMap);
            qb.appendWhere(BeatPlayer.BeatColums._ID + "="
                    + uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        String orderBy;

        // A null or empty sortOrder falls back to DEFAULT_SORT_ORDER.
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = BeatPlayer.DEFAULT_SORT_ORDER;
        } else {
            orderBy = sortOrder;
        }

        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // A requested column missing from the projection map makes the builder throw; a null
        // projection selects every mapped column.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, orderBy);
        // Ties the cursor to the request URI, so a later notifyChange on it tells the cursor's
        // observers that the data changed.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;

        // Same table and id routing as delete; values go to SQLite as given, so the modified
        // column changes only if the caller supplies it.
        switch (sUriMatcher.match(uri)) {
        case MUSIC:
            count = db.update(MUSIC_TABLE_NAME, values, selection, selectionArgs);
            break;

        case MUSIC_ID:
            String musicId = uri.getPathSegments().get(1);
            count = db.update(MUSIC_TABLE_NAME, values, BeatPlayer.MusicColunms._ID
                    + "="
                    + musicId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                            + ')' : ""), selectionArgs);
            break;

        case BEAT:
            count = db.update(BEAT_TABLE_NAME, values, selection, selectionArgs);
            break;

        case BEAT_ID:
            String beatId = uri.getPathSegments().get(1);
            count = db.update(BEAT_TABLE_NAME, values, BeatPlayer.BeatColums._ID
                    + "="
                    + beatId
                    + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                            + ')' : ""), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    static {
        // Any URI that fits none of the patterns below matches as NO_MATCH; "#" accepts only a
        // numeric segment, so bpmusic/abc is rejected.
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(BeatPlayer.AUTHORITY, MUSIC_TABLE_NAME, MUSIC);
        sUriMatcher.addURI(BeatPlayer.AUTHORITY, MUSIC_TABLE_NAME + "/#",
                MUSIC_ID);
        sUriMatcher.addURI(BeatPlayer.AUTHORITY, BEAT_TABLE_NAME, BEAT);
        sUriMatcher.addURI(BeatPlayer.AUTHORITY, BEAT_TABLE_NAME + "/#", BEAT_ID);

        // Identity maps for every column of each table, including the date columns that
        // MusicColunms.COLUMNS leaves out.
        sMusicProjectionMap = new HashMap<String, String>();
        sMusicProjectionMap.put(BeatPlayer.MusicColunms._ID, BeatPlayer.MusicColunms._ID);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.ALBUM_ID, BeatPlayer.MusicColunms.ALBUM_ID);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.DURATION, BeatPlayer.MusicColunms.DURATION);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.ARTIST, BeatPlayer.MusicColunms.ARTIST);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.TITLE, BeatPlayer.MusicColunms.TITLE);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.ALBUM, BeatPlayer.MusicColunms.ALBUM);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.PATH, BeatPlayer.MusicColunms.PATH);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.DISPLAY_NAME,
                BeatPlayer.MusicColunms.DISPLAY_NAME);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.CREATED_DATE,
                BeatPlayer.MusicColunms.CREATED_DATE);
        sMusicProjectionMap.put(BeatPlayer.MusicColunms.MODIFIED_DATE,
                BeatPlayer.MusicColunms.MODIFIED_DATE);

        sBeatProjectionMap = new HashMap<String, String>();
        sBeatProjectionMap.put(BeatPlayer.BeatColums._ID, BeatPlayer.BeatColums._ID);
        sBeatProjectionMap.put(BeatPlayer.BeatColums.TITLE, BeatPlayer.BeatColums.TITLE);
        sBeatProjectionMap.put(BeatPlayer.BeatColums.NOTE, BeatPlayer.BeatColums.NOTE);
        sBeatProjectionMap.put(BeatPlayer.BeatColums.CREATED_DATE,
                BeatPlayer.BeatColums.CREATED_DATE);
        sBeatProjectionMap.put(BeatPlayer.BeatColums.MODIFIED_DATE,
                BeatPlayer.BeatColums.MODIFIED_DATE);
    }
}
