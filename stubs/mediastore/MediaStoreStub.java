/*
 * A stand-in for the device's media store and media scanner, used because Robolectric has none
 * (nothing there serves the content authority "media"). A test host registers it for "media".
 *
 * On every query it scans external storage (Environment.getExternalStorageDirectory(), recursively)
 * for .mp3, .ogg and .wav files, as the media scanner would, into an in-memory SQLite database: a
 * new file gets a new _id, a known file keeps its _id, a file that is gone loses its row. It answers
 *   content://media/external/audio/media[/<id>]   _id, _data (absolute path), _display_name (file
 *       name), title (file name without extension), artist (the album folder's parent when the file
 *       lies in Music/<artist>/<album>/, else "<unknown>"), album (the file's folder), album_id (one
 *       per folder), duration (ms, from durationOf; null when unreadable), is_music (1)
 *   content://media/external/audio/albums[/<id>]  _id, album, album_art (absolute path of the first
 *       .png/.jpg/.jpeg in the album folder by name, or null)
 * running projection, selection, arguments and sort order through SQLite. Other URIs give null.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MediaStoreStub extends ContentProvider {
    /** The albums table keeps its folder in a column that queries do not show. */
    private static final Map<String, String> ALBUM_COLUMNS = new LinkedHashMap<>();
    static {
        for (String c : new String[] {"_id", "album", "album_art"}) ALBUM_COLUMNS.put(c, c);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, artist TEXT, album TEXT, album_id INTEGER,"
                + " duration INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, folder TEXT UNIQUE,"
                + " album TEXT, album_art TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        List<String> seg = uri.getPathSegments();
        if (!"media".equals(uri.getAuthority()) || seg.size() < 3 || seg.size() > 4
                || !"external".equals(seg.get(0)) || !"audio".equals(seg.get(1))) return null;
        String table = seg.get(2);
        if (!table.equals("media") && !table.equals("albums")) return null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(table);
        if (table.equals("albums")) qb.setProjectionMap(ALBUM_COLUMNS);
        if (seg.size() == 4) {
            if (!seg.get(3).matches("[0-9]{1,18}")) return null;
            qb.appendWhere("_id=" + seg.get(3));
        }
        scan();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        c.getCount(); // fill the cursor now, while no scan can change the tables
        if (getContext() != null) c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /** Brings the tables in line with the audio files now on external storage. */
    private void scan() {
        List<File> found = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), found);
        Set<String> paths = new HashSet<>();
        for (File f : found) paths.add(f.getAbsolutePath());

        db.beginTransaction();
        try {
            Set<String> known = new HashSet<>();
            try (Cursor c = db.query("media", new String[] {"_data"}, null, null, null, null, null)) {
                while (c.moveToNext()) known.add(c.getString(0));
            }
            for (String p : known) {
                if (!paths.contains(p)) db.delete("media", "_data=?", new String[] {p});
            }
            for (File f : found) {
                if (!known.contains(f.getAbsolutePath())) addFile(f);
            }
            db.delete("albums", "_id NOT IN (SELECT album_id FROM media)", null);
            // A cover may have been added or removed since the album was first seen.
            try (Cursor c = db.query("albums", new String[] {"_id", "folder"}, null, null, null, null, null)) {
                while (c.moveToNext()) {
                    ContentValues v = new ContentValues();
                    v.put("album_art", findCover(new File(c.getString(1))));
                    db.update("albums", v, "_id=" + c.getLong(0), null);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void addFile(File f) {
        File albumDir = f.getParentFile();
        File artistDir = albumDir.getParentFile();
        File musicDir = artistDir == null ? null : artistDir.getParentFile();
        String artist = musicDir != null && musicDir.getName().equalsIgnoreCase("Music")
                ? artistDir.getName() : "<unknown>";
        String name = f.getName();
        ContentValues v = new ContentValues();
        v.put("_data", f.getAbsolutePath());
        v.put("_display_name", name);
        v.put("title", name.substring(0, name.lastIndexOf('.')));
        v.put("artist", artist);
        v.put("album", albumDir.getName());
        v.put("album_id", albumIdFor(albumDir));
        // Left null, as a media store does, when the length cannot be read.
        long duration = durationOf(f);
        if (duration > 0) v.put("duration", duration);
        v.put("is_music", 1);
        db.insert("media", null, v);
    }

    private long albumIdFor(File dir) {
        String folder = dir.getAbsolutePath();
        try (Cursor c = db.query("albums", new String[] {"_id"}, "folder=?", new String[] {folder},
                null, null, null)) {
            if (c.moveToFirst()) return c.getLong(0);
        }
        ContentValues v = new ContentValues();
        v.put("folder", folder);
        v.put("album", dir.getName());
        v.put("album_art", findCover(dir));
        return db.insert("albums", null, v);
    }

    private static String findCover(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return null;
        Arrays.sort(files);
        for (File f : files) {
            if (f.isFile() && hasExtension(f, ".png", ".jpg", ".jpeg")) return f.getAbsolutePath();
        }
        return null;
    }

    private static void collect(File dir, List<File> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) collect(f, out);
            else if (hasExtension(f, ".mp3", ".ogg", ".wav")) out.add(f);
        }
    }

    private static boolean hasExtension(File f, String... extensions) {
        String name = f.getName().toLowerCase(Locale.ROOT);
        for (String e : extensions) if (name.endsWith(e)) return true;
        return false;
    }

    /** Length in milliseconds of an .mp3, .ogg (Vorbis) or .wav file; 0 when it cannot be read. */
    public static long durationOf(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            if (name.endsWith(".mp3")) return mp3Duration(in);
            if (name.endsWith(".ogg")) return oggDuration(in);
            if (name.endsWith(".wav")) return wavDuration(in);
        } catch (IOException | RuntimeException e) {
            // unreadable or malformed: no length
        }
        return 0;
    }

    private static final int[] MPEG1_L3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};
    private static final int[] MPEG2_L3_KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
    private static final int[][] SAMPLE_RATES = { // by version bits: 0 = MPEG-2.5, 2 = MPEG-2, 3 = MPEG-1
        {11025, 12000, 8000}, null, {22050, 24000, 16000}, {44100, 48000, 32000}};

    private static long mp3Duration(RandomAccessFile in) throws IOException {
        long length = in.length();
        long start = 0;
        byte[] id3 = new byte[10];
        if (length >= 10) {
            in.readFully(id3);
            if (id3[0] == 'I' && id3[1] == 'D' && id3[2] == '3') { // size is syncsafe: 7 bits a byte
                start = 10 + ((id3[6] & 0x7f) << 21 | (id3[7] & 0x7f) << 14 | (id3[8] & 0x7f) << 7 | (id3[9] & 0x7f));
                if ((id3[5] & 0x10) != 0) start += 10; // footer
            }
        }
        byte[] b = new byte[(int) Math.min(65536, Math.max(0, length - start))];
        in.seek(start);
        in.readFully(b);
        for (int i = 0; i + 4 <= b.length; i++) {
            int h1 = b[i + 1] & 0xff, h2 = b[i + 2] & 0xff, h3 = b[i + 3] & 0xff;
            int version = (h1 >> 3) & 3, layer = (h1 >> 1) & 3, bitrateIndex = h2 >> 4, rateIndex = (h2 >> 2) & 3;
            if ((b[i] & 0xff) != 0xff || (h1 & 0xe0) != 0xe0 || version == 1 || layer != 1
                    || bitrateIndex == 0 || bitrateIndex == 15 || rateIndex == 3) continue;
            boolean mpeg1 = version == 3, mono = (h3 >> 6) == 3;
            int kbps = (mpeg1 ? MPEG1_L3_KBPS : MPEG2_L3_KBPS)[bitrateIndex];
            int sampleRate = SAMPLE_RATES[version][rateIndex];
            int samplesPerFrame = mpeg1 ? 1152 : 576;
            int xing = i + 4 + (mpeg1 ? (mono ? 17 : 32) : (mono ? 9 : 17)); // after the side info
            if (xing + 12 <= b.length) {
                String tag = new String(b, xing, 4, "ISO-8859-1");
                if ((tag.equals("Xing") || tag.equals("Info")) && (bigEndian(b, xing + 4) & 1) != 0) {
                    return bigEndian(b, xing + 8) * samplesPerFrame * 1000L / sampleRate;
                }
            }
            long audioBytes = length - start - i;
            if (length >= 128) { // an ID3v1 tag at the end is not audio
                byte[] tag = new byte[3];
                in.seek(length - 128);
                in.readFully(tag);
                if (tag[0] == 'T' && tag[1] == 'A' && tag[2] == 'G') audioBytes -= 128;
            }
            return audioBytes * 8 / kbps; // bits / (kbit/s) = ms
        }
        return 0;
    }

    private static long bigEndian(byte[] b, int at) {
        return (b[at] & 0xffL) << 24 | (b[at + 1] & 0xff) << 16 | (b[at + 2] & 0xff) << 8 | (b[at + 3] & 0xff);
    }

    private static long littleEndian(byte[] b, int at, int count) {
        long v = 0;
        for (int k = count - 1; k >= 0; k--) v = v << 8 | (b[at + k] & 0xff);
        return v;
    }

    private static long oggDuration(RandomAccessFile in) throws IOException {
        // First page: "OggS" header of 27 bytes, the segment table, then the Vorbis identification
        // packet: 0x01 "vorbis", version (4), channels (1), sample rate (4, little-endian).
        byte[] first = new byte[(int) Math.min(in.length(), 512)];
        in.readFully(first);
        int data = 27 + (first[26] & 0xff);
        if (first[data] != 1 || !new String(first, data + 1, 6, "ISO-8859-1").equals("vorbis")) return 0;
        long sampleRate = littleEndian(first, data + 12, 4);
        // Last page: its granule position (8 bytes at offset 6) counts the samples so far.
        int tail = (int) Math.min(in.length(), 65536 + 27);
        byte[] b = new byte[tail];
        in.seek(in.length() - tail);
        in.readFully(b);
        for (int i = tail - 27; i >= 0; i--) {
            if (b[i] == 'O' && b[i + 1] == 'g' && b[i + 2] == 'g' && b[i + 3] == 'S' && b[i + 4] == 0) {
                long granule = littleEndian(b, i + 6, 8);
                if (granule >= 0 && sampleRate > 0) return granule * 1000 / sampleRate;
            }
        }
        return 0;
    }

    private static long wavDuration(RandomAccessFile in) throws IOException {
        byte[] h = new byte[8];
        in.seek(12); // past "RIFF", size, "WAVE"
        long byteRate = 0;
        while (in.getFilePointer() + 8 <= in.length()) {
            in.readFully(h);
            String id = new String(h, 0, 4, "ISO-8859-1");
            long size = littleEndian(h, 4, 4);
            long next = in.getFilePointer() + size + (size & 1);
            if (id.equals("fmt ")) {
                byte[] fmt = new byte[12];
                in.readFully(fmt);
                byteRate = littleEndian(fmt, 8, 4);
            } else if (id.equals("data")) {
                size = Math.min(size, in.length() - in.getFilePointer());
                return byteRate > 0 ? size * 1000 / byteRate : 0;
            }
            in.seek(next);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { throw readOnly(); }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { throw readOnly(); }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { throw readOnly(); }

    private static UnsupportedOperationException readOnly() {
        return new UnsupportedOperationException("the media store stub is read-only");
    }
}
