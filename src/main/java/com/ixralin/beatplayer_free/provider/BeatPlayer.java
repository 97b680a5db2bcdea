/*
 * Collects the constants shared by the app's content provider and its clients: the authority,
 * table URIs, MIME types, column names and preference keys. The provider builds its schema, URI
 * patterns and projection maps from these values, so clients that use them name exactly the paths
 * and columns it accepts.
 */
package com.ixralin.beatplayer_free.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 이 클래스는 beat player에서 단말의 음악 파일을 읽어들인 후 사용자가 관리할 수 있는
 * 음악 목록을 DB 화하여 보여줍니다.
 */
public class BeatPlayer {

    /**
     * Every content URI below starts with this authority, and the provider's UriMatcher checks the
     * same value.
     */
    public static final String AUTHORITY = "com.ixralin.beatplayer.provider.BeatPlayer";
    /**
     * Null means no ORDER BY clause, so a query without its own sort order returns rows in
     * SQLite's own order.
     */
    public static final String DEFAULT_SORT_ORDER = null;

    private BeatPlayer() { }

    
    /**
     * 일반 음악 테이블 column
     */
    public static final class MusicColunms implements BaseColumns {
        /**
         * The last segment, bpmusic, equals the provider's table name and its matcher path.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/bpmusic");
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ixralin.music";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ixralin.music";
        public static final String CREATED_DATE = "created";
        public static final String MODIFIED_DATE = "modified";
        public static final String TITLE = "title";
        public static final String DURATION = "duration";
        public static final String ARTIST = "artist";
        /**
         * Rows keep this value in a column named origin_id.
         */
        public static final String ALBUM_ID = "origin_id";
        public static final String ALBUM = "album";
        public static final String PATH = "path";
        public static final String DISPLAY_NAME = "displayname";

        /**
         * Omits the created and modified columns, which the table and the provider's projection
         * map do include.
         */
        public static final String[] COLUMNS = { _ID, ALBUM_ID, DURATION, ARTIST, TITLE,
                ALBUM, PATH, DISPLAY_NAME };

        private MusicColunms() { }
    }

    
    
    /**
     * 리듬 테이블 column
     */
    public static final class BeatColums implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://"
                + AUTHORITY + "/bpbeat");
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.ixralin.beat";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.ixralin.beat";
        public static final String CREATED_DATE = "created";
        public static final String MODIFIED_DATE = "modified";
        
        public static final String TITLE = "title";
        public static final String NOTE = "note";

        private BeatColums() { }
    }

    public static final class SettingsPrefs {
        public static final String PREF_DBNAME = "pref_beatplayer";
        public static final String PREF_REPEAT = "pref_repeat";
        public static final String PREF_SHUFFLE = "pref_shuffle";
    }
}
