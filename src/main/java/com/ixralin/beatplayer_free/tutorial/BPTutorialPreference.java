/*
 * Supplies the fixed file names and paths of the tutorial track and its recorded beat, and finds
 * the track in the device's external audio media store. Both lookups select rows whose
 * DISPLAY_NAME equals the tutorial music name. getMusicItem leaves row mapping to the database
 * manager, while getMediaPath reads the file path column itself.
 */
package com.ixralin.beatplayer_free.tutorial;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixralin.beatplayer_free.item.BPMusicItem;
import com.ixralin.beatplayer_free.manager.BPBeatItemManager;
import com.ixralin.beatplayer_free.manager.BPDataBaseManager;

public class BPTutorialPreference{

	private static final String TAG = "BPTutorialPreference";
	
	public static String getTutorialMusicName(){
		return "dan_the_automator.mp3";
	}
	
	public static String getTutorialBeatName(){
		return "dan_the_automator.bti";
	}
	
	public static String getTutorialMusicPath(){
		// Plain concatenation, so BEAT_FILE_SAVE_PATH must end with a separator for this to name a
		// file inside that folder.
		return BPBeatItemManager.BEAT_FILE_SAVE_PATH + getTutorialMusicName();
	}
	
	public static String getTutorialBeatPath(){
		return BPBeatItemManager.BEAT_FILE_SAVE_PATH + getTutorialBeatName();
	}
	
	public static BPMusicItem getMusicItem(Context context){
		
		
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// SQLite accepts == as equality; the name is bound through the ? placeholder rather than
		// written into the query.
		String selection = MediaStore.Audio.Media.DISPLAY_NAME + "==?";
		String[] selectionArgs = {getTutorialMusicName()};
		
		return BPDataBaseManager.getMusicItem(context, uri, selection, selectionArgs);
	}
	
	public static String getMediaPath(Context context){
		Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		String[] projection = {	MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME };
		String sortOrder = MediaStore.Audio.Media.DISPLAY_NAME;

		String selection = MediaStore.Audio.Media.DISPLAY_NAME + "==?";
		String[] selectionArgs = {getTutorialMusicName()};
		Cursor cursor = BPDataBaseManager.getCursor(context, uri, projection, selection, selectionArgs, sortOrder);

		String path = null;
		// Returns the DATA path of the first matching row, or null when none match; the cursor is
		// closed in both cases.
		if(cursor.moveToFirst()){

			int pathIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
			path = cursor.getString(pathIndex);
		}
		cursor.close();
		return path;
	}

}
