/*
 * Static helpers that query and change the app's own music table and the MediaStore audio tables
 * through the ContentResolver. The two getMusicItem overloads choose columns and sort order by
 * which of the two content URIs they receive, compared by reference. They build a BPMusicItem from
 * the first matching row, or from a row position in display-name order. getValue reads one typed
 * column, while getPositionByDisplayName and getPathById scan a cursor row by row.
 * getDisplayNameFromBeatFile turns a beat file path back into the display name used to save it.
 * Cursors passed in are left open for the caller.
 */
package com.ixralin.beatplayer_free.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio.Media;

import com.ixralin.beatplayer_free.content.music.BPMusicContainer;
import com.ixralin.beatplayer_free.item.BPMusicItem;
import com.ixralin.beatplayer_free.provider.BeatPlayer;
import com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms;

import java.io.File;

public class BPDataBaseManager{
  private static final String TAG = "DBManager";

  public static Cursor getCursor(Context context) {
    // Sorting by displayname gives the same row order that getMusicItem(context, uri, pos) and
    // getPositionByDisplayName use, so a position from one matches the other.
    return context.getContentResolver().query(MusicColunms.CONTENT_URI, MusicColunms.COLUMNS, null, null, "displayname");
  }

  public static Cursor getCursor(Context context, Uri uri, String[] projection, String selection, String[] selectArgs, String sortOrder) {
    return context.getContentResolver().query(uri, projection, selection, selectArgs, sortOrder);
  }

  public static Uri getAlbumArtUri(Context context,long albumId) {
    Uri album_art_uri = null;
    String[] cols = new String[] { "album_art" };
    Uri albumUri= ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId);
    Cursor cursor= context.getContentResolver().query(albumUri, cols, null, null, null);
    // Returns null when the album has no row or its album_art value is null; otherwise the stored
    // string is parsed as a Uri.
    if(cursor.moveToFirst() && cursor.getString(0) != null){
      album_art_uri = Uri.parse(cursor.getString(0));
    }
    cursor.close();
    return album_art_uri;
  }

  public static BPMusicItem getMusicItem(Context context,Uri uri,String select,String[] selectArg){
    String[] cols = null;
    String sortOrder = null;

    // URIs are compared with ==, so only the exact constant objects select columns and sort order.
    // Any other URI is queried with a null projection (all columns) and no sort, and then falls
    // through to the MediaStore column names below.
    if(uri == Media.EXTERNAL_CONTENT_URI){
      cols = BPMusicContainer.MEDIASTORE_COLUMNS;
      sortOrder = Media.DISPLAY_NAME;
    }
    else if(uri == BeatPlayer.MusicColunms.CONTENT_URI){
      cols = BeatPlayer.MusicColunms.COLUMNS;
      sortOrder = "displayname";
    }

    Cursor cursor =  context.getContentResolver().query(uri,cols,select,selectArg,sortOrder);

    BPMusicItem item = null;

    // Only the first matching row is used; with no match the result is null.
    if(cursor.moveToFirst()){
      int albumIndex;
      // The app table uses its own column names and every other URI uses the MediaStore names; the
      // same split repeats for each column below.
      if(uri==BeatPlayer.MusicColunms.CONTENT_URI)
        albumIndex = cursor.getColumnIndex("album");
      else
        albumIndex = cursor.getColumnIndex(Media.ALBUM);

      int artistIndex;
      if(uri==BeatPlayer.MusicColunms.CONTENT_URI)
        artistIndex = cursor.getColumnIndex("artist");
      else
        artistIndex = cursor.getColumnIndex(Media.ARTIST);

      int titleIndex;
      if(uri==BeatPlayer.MusicColunms.CONTENT_URI)
        titleIndex = cursor.getColumnIndex("title");
      else
        titleIndex = cursor.getColumnIndex(Media.TITLE);
      
      int dpNameIndex;
      if(uri==BeatPlayer.MusicColunms.CONTENT_URI)
        dpNameIndex = cursor.getColumnIndex("displayname");
      else
        dpNameIndex = cursor.getColumnIndex(Media.DISPLAY_NAME);

      String folderName = cursor.getString(albumIndex);
      String artistName = cursor.getString(artistIndex);
      String titleName = cursor.getString(titleIndex);
      String dpName = cursor.getString(dpNameIndex);

      item = new BPMusicItem(folderName,artistName,titleName,dpName,"None");
    }
    cursor.close();

    return item;
  }

  public static BPMusicItem getMusicItem(Context context,Uri uri, int pos){
    String[] cols = null;
    String sortOrder = null;

    if(uri == Media.EXTERNAL_CONTENT_URI){
      cols = BPMusicContainer.MEDIASTORE_COLUMNS;
      sortOrder = Media.DISPLAY_NAME;
    }
    else if(uri == BeatPlayer.MusicColunms.CONTENT_URI){
      cols = BeatPlayer.MusicColunms.COLUMNS;
      sortOrder = "displayname";
    }

    Cursor cursor = context.getContentResolver().query(uri,cols,null,null,sortOrder);

    BPMusicItem item = null;
    // pos is a zero-based row index in sort order. A negative or too-large pos makes
    // moveToPosition return false and leaves the item null.
    if(cursor.moveToPosition(pos)){
      int albumIndex;
      if(uri==BeatPlayer.MusicColunms.CONTENT_URI)
        albumIndex = cursor.getColumnIndex("album");
      else
        albumIndex = cursor.getColumnIndex(Media.ALBUM);

      int artistIndex;
      if(uri==BeatPlayer.MusicColunms.CONTENT_URI)
        artistIndex = cursor.getColumnIndex("artist");
      else
        artistIndex = cursor.getColumnIndex(Media.ARTIST);

      int titleIndex;
      if(uri==BeatPlayer.MusicColunms.CONTENT_URI)
        titleIndex = cursor.getColumnIndex("title");
      else
        titleIndex = cursor.getColumnIndex(Media.TITLE);
      
      int dpNameIndex;
      if(uri==BeatPlayer.MusicColunms.CONTENT_URI)
        dpNameIndex = cursor.getColumnIndex("displayname");
      else
        dpNameIndex = cursor.getColumnIndex(Media.DISPLAY_NAME);

      String folderName = cursor.getString(albumIndex);
      String artistName = cursor.getString(artistIndex);
      String titleName = cursor.getString(titleIndex);
      String dpName = cursor.getString(dpNameIndex);

      item = new BPMusicItem(folderName,artistName,titleName,dpName,"None");
    }
    cursor.close();
    return item;
  }

  public static void insert(Context context, ContentValues cv){
    // The URI of the inserted row returned by the resolver is discarded.
    context.getContentResolver().insert(MusicColunms.CONTENT_URI,cv);
  }

  public static void insert(Context context, Uri uri, ContentValues cv){
    context.getContentResolver().insert(uri,cv);
  }

  /**
   * The count of deleted rows is not returned to the caller.
   */
  public static void delete(Context context, Uri uri, String whereClause, String[] whereArgs){
    context.getContentResolver().delete(uri, whereClause, whereArgs);
  }

  /**
   * Looks up one column of the row whose _id equals id and boxes it: a Long for id and duration,
   * and a String for the text columns.
   */
  public static Object getValue(Context context,Uri uri,String target,long id){
    String[] cols = new String[] { target };

    String where = "_id" + "=?";

    Cursor curs = getCursor(context,uri,cols,where,new String[]{String.valueOf(id)},null);

    int colIndex;
    if(curs.moveToFirst()){
      colIndex = curs.getColumnIndex(target);
      while(curs.isAfterLast()==false){
        // Both the app table names and the MediaStore names are accepted, so the same target works
        // against either URI.
        if(target.equals("_id") || target.equals(Media._ID) ){
          return curs.getLong(colIndex);
        }
        else if(target.equals("duration") || target.equals(Media.DURATION)){
          return curs.getLong(colIndex);
        }
        else if(target.equals("artist") || target.equals(Media.ARTIST)){
          return curs.getString(colIndex);
        }
        else if(target.equals("title") || target.equals(Media.TITLE)){
          return curs.getString(colIndex);
        }
        else if(target.equals("displayname") || target.equals(Media.DISPLAY_NAME)){
          return curs.getString(colIndex);
        }
        else if(target.equals("album") || target.equals(Media.ALBUM)){
          return curs.getString(colIndex);
        }
        else if(target.equals("path") || target.equals(Media.DATA)){
          return curs.getString(colIndex);
        }
        curs.moveToNext();
      }
    }
    curs.close();
    // An empty string, not null, signals no matching row or an unknown target here, unlike the
    // cursor overload.
    return "";
  }

  /**
   * Reads target from the first row; the result is null when the cursor is empty or target is
   * none of the columns named below.
   */
  public static Object getValue(Cursor curs,String target){
    if(curs.moveToFirst()){
      int colIndex = curs.getColumnIndex(target);
      while(curs.isAfterLast()==false){
        // origin_id is accepted only in this overload.
        if(target.equals("_id")){
          return curs.getLong(colIndex);
        }
        else if(target.equals("origin_id")){
          return curs.getLong(colIndex);
        }
        else if(target.equals("duration")){
          return curs.getLong(colIndex);
        }
        else if(target.equals("artist")){
          return curs.getString(colIndex);
        }
        else if(target.equals("title")){
          return curs.getString(colIndex);
        }
        else if(target.equals("displayname")){
          return curs.getString(colIndex);
        }
        else if(target.equals("album")){
          return curs.getString(colIndex);
        }
        else if(target.equals("path")){
          return curs.getString(colIndex);
        }
        // For an unknown target every row is stepped over, leaving the caller's cursor past its
        // last row.
        curs.moveToNext();
      }
    }
    return null;
  }

  /**
   * Takes the text between the last separator and the last ".bti". For example,
   * "beat/Song.mp3.bti" gives "Song.mp3". A path without ".bti" gives lastIndex -1, and substring
   * then throws StringIndexOutOfBoundsException.
   */
  public static String getDisplayNameFromBeatFile(String beat){
    int startIndex = beat.lastIndexOf(File.separator);
    int lastIndex = beat.lastIndexOf(".bti");
    return beat.substring(startIndex+1, lastIndex);
  }

  /**
   * Returns the zero-based position of the first row whose displayname equals dpName, in
   * displayname order, or -1 if none matches. This is the pos that getMusicItem(context,
   * MusicColunms.CONTENT_URI, pos) expects. dpName must not be null, because equals is called on
   * it.
   */
  public static int getPositionByDisplayName(Context context,String dpName){
    int index = -1;

    Cursor cursor = context.getContentResolver().query(MusicColunms.CONTENT_URI,MusicColunms.COLUMNS,null,null,"displayname");

    if(cursor.moveToFirst()){
      int dpNameIndex = cursor.getColumnIndex("displayname");

      while(cursor.isAfterLast()==false){
        String mediaName = cursor.getString(dpNameIndex);
        if(dpName.equals(mediaName)){
          index = cursor.getPosition();
          break;
        }
        cursor.moveToNext();
      }
    }
    cursor.close();
    return index;
  }

  /**
   * Scans from the first row for a matching _id and returns its path column, or null if none
   * matches. The caller's cursor stays open, left on the matched row or past its end.
   */
  public static String getPathById(Cursor cursor,long id){

    String path = null;
    if(cursor.moveToFirst()){
      int IdIndex = cursor.getColumnIndex("_id");
      int PathIndex = cursor.getColumnIndex("path");
      while(cursor.isAfterLast()==false){
        long mediaId = cursor.getLong(IdIndex);
        if(mediaId == id){
          path = cursor.getString(PathIndex);
          return path;
        }
        cursor.moveToNext();
      }
    }
    return path;
  }
}
