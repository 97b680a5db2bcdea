/*
 * Tests the app's content provider through a ContentResolver under Robolectric. The first test
 * plants an old version-1 database file, then inserts, reads, updates and deletes songs. The
 * second checks the MIME type for list and item URIs of both tables, and that the beat table
 * refuses inserts and reads back empty. The third checks that unknown paths and non-numeric ids
 * are refused. insertSong is the shared helper that adds one song row.
 */
package com.ixralin.beatplayer_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.ixralin.beatplayer_free.provider.BeatPlayer.BeatColums;
import com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The content provider, reached through the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class BeatPlayerProviderTest {

	private final ContentResolver mResolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Uri insertSong(String name) {
		ContentValues values = new ContentValues();
		values.put(MusicColunms.DISPLAY_NAME, name);
		values.put(MusicColunms.PATH, "/music/" + name);
		values.put(MusicColunms.DURATION, 1000);
		// The resolver returns the URI of the new row, which is the table URI with the row id
		// appended.
		return mResolver.insert(MusicColunms.CONTENT_URI, values);
	}

	@Test
	public void insertQueryUpdateDeleteOnMusicTable() {
		// On a device that has the first version's database, the update replaces its tables.
		java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("beat_player.db");
		// openOrCreateDatabase fails when the databases folder does not exist yet.
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE bpmusic (_id INTEGER PRIMARY KEY, displayname TEXT)");
		old.execSQL("CREATE TABLE bpbeat (_id INTEGER PRIMARY KEY, title TEXT)");
		// Marking the file as version 1 makes the provider's first open take the upgrade path.
		old.setVersion(1);
		old.close();

		Uri first = insertSong("b.mp3");
		insertSong("a.mp3");
		// Stripping the trailing "/<digits>" must leave exactly CONTENT_URI, so CONTENT_URI plus
		// "/1" passes.
		assertEquals(MusicColunms.CONTENT_URI.toString(), first.toString().replaceAll("/\\d+$", ""));

		try (Cursor c = mResolver.query(MusicColunms.CONTENT_URI,
				new String[] {"displayname", "created", "modified"}, null, null, "displayname")) {
			// The cursor is sorted by displayname, so a.mp3 comes first even though it was
			// inserted second.
			assertEquals(2, c.getCount());
			c.moveToFirst();
			assertEquals("a.mp3", c.getString(0));
			assertTrue(c.getLong(1) > 0);
			// On insert, the created and modified stamps get the same value.
			assertEquals(c.getLong(1), c.getLong(2));
		}

		ContentValues title = new ContentValues();
		title.put(MusicColunms.TITLE, "B side");
		// The item URI limits the update to the one row.
		assertEquals(1, mResolver.update(first, title, null, null));
		try (Cursor c = mResolver.query(first, new String[] {"title"}, null, null, null)) {
			c.moveToFirst();
			assertEquals("B side", c.getString(0));
		}

		// The id of the uri is ANDed with the caller's selection.
		assertEquals(0, mResolver.delete(first, "displayname=?", new String[] {"a.mp3"}));
		// Once b.mp3 is gone, the table-wide delete below removes only a.mp3 and returns 1.
		assertEquals(1, mResolver.delete(first, "displayname=?", new String[] {"b.mp3"}));
		assertEquals(1, mResolver.delete(MusicColunms.CONTENT_URI, null, null));
	}

	@Test
	public void beatTableAndTypes() {
		assertEquals(MusicColunms.CONTENT_TYPE, mResolver.getType(MusicColunms.CONTENT_URI));
		// Item types need only a numeric id; row 3 does not have to exist.
		assertEquals(MusicColunms.CONTENT_ITEM_TYPE, mResolver.getType(ContentUris.withAppendedId(MusicColunms.CONTENT_URI, 3)));
		assertEquals(BeatColums.CONTENT_TYPE, mResolver.getType(BeatColums.CONTENT_URI));
		assertEquals(BeatColums.CONTENT_ITEM_TYPE, mResolver.getType(ContentUris.withAppendedId(BeatColums.CONTENT_URI, 3)));

		// Only the music table takes inserts.
		assertThrows(android.database.SQLException.class, () -> mResolver.insert(BeatColums.CONTENT_URI, new ContentValues()));
		try (Cursor c = mResolver.query(BeatColums.CONTENT_URI, null, null, null, null)) {
			assertNotNull(c);
			assertEquals(0, c.getCount());
		}
	}

	@Test
	public void unknownUriIsRefused() {
		Uri unknown = Uri.parse("content://" + com.ixralin.beatplayer_free.provider.BeatPlayer.AUTHORITY + "/other");
		// "abc" sits where an id goes but is not a number, so it matches no URI pattern.
		Uri notAnId = Uri.withAppendedPath(MusicColunms.CONTENT_URI, "abc");
		assertThrows(IllegalArgumentException.class, () -> mResolver.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> mResolver.query(notAnId, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> mResolver.update(unknown, new ContentValues(), null, null));
		assertThrows(IllegalArgumentException.class, () -> mResolver.delete(notAnId, null, null));
		assertThrows(IllegalArgumentException.class, () -> mResolver.getType(unknown));
		// Insert reports an unknown URI with SQLException, as the beat-table insert does, not
		// IllegalArgumentException.
		assertThrows(android.database.SQLException.class, () -> mResolver.insert(unknown, new ContentValues()));
	}
}
