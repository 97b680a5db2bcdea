/*
 * Shows a list of songs in one of four modes and lets the user play a song or copy or delete
 * checked songs. The added and delete modes read the app's own music table. The add mode reads
 * device audio from MediaStore, leaving out the tutorial track, and the tutorial mode reads only
 * that track. setListMode swaps the cursor adapter, the function button and the empty placeholder
 * together. Checked rows go to IOAsyncTask, which copies MediaStore rows into the app table or
 * deletes app rows on a worker thread. Because of that, it sends dialog text and the final return
 * to the added list through mHandler. mCurrentListMode is the shared state read by clicks, by the
 * task and by the handler.
 */
package com.ixralin.beatplayer_free.content.music;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.adapter.BPListAdapter;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.controller.BPMenuContainer;
import com.ixralin.beatplayer_free.manager.BPDataBaseManager;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;
import com.ixralin.beatplayer_free.tutorial.BPTutorialPreference;

public class BPMusicContainer extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	private static final String TAG = "BPMusicContainer";
	
	/**
	 * Message codes handled by mHandler; the background task posts them so that view and dialog
	 * changes run on the handler's thread.
	 */
	private static final int MSG_SET_LISTMODE = 0;
	private static final int MSG_SET_DLG_TITLE = 1;
	private static final int MSG_SET_DLG_MSG = 2;
	private static final int MSG_SET_MENU_KEYFOCUS = 3;
	
	/**
	 * List modes kept in mCurrentListMode; each one selects a query in getCursor, an adapter in
	 * getAdapter and a button state in changeButton.
	 */
	public static final int MODE_MUSIC_ADDED_LIST = 0;
	public static final int MODE_MUSIC_ADD_LIST = 1;
	public static final int MODE_MUSIC_DEL_LIST = 2;
	public static final int MODE_MUSIC_TUTORIAL_LIST = 3;
	
	/**
	 * Projection insertDB uses to read one MediaStore row; the columns are later found by name, so
	 * their order here does not matter.
	 */
	public static final String[] MEDIASTORE_COLUMNS = new String[]{
		MediaStore.Audio.Media.DURATION,		MediaStore.Audio.Media.ALBUM_ID,
		MediaStore.Audio.Media.ARTIST,		MediaStore.Audio.Media.TITLE,
		MediaStore.Audio.Media.DATA,		MediaStore.Audio.Media.ALBUM,
		MediaStore.Audio.Media.DISPLAY_NAME,
	};
	
	private ListView mListView;
	private LinearLayout mEmptyView;
	private ProgressDialog mProgressDialog;
	/**
	 * Starts at 0, which is MODE_MUSIC_ADDED_LIST, so onFinishInflate sets it explicitly only in
	 * the tutorial branch.
	 */
	private int mCurrentListMode;
	
	
	public BPMusicContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Child views exist only after inflation, so they are looked up here rather than in the
		// constructor.
		mListView = (ListView) findViewById(R.id.list_view);
		mEmptyView = (LinearLayout) findViewById(R.id.not_found_list_container);
		
		mListView.setOnItemClickListener(this);
		
		ImageButton btnAddCheckList = (ImageButton) findViewById(R.id.list_funtion_btn);
		TextView btnInsertMusic = (TextView) findViewById(R.id.btn_insert_music);
		btnAddCheckList.setOnClickListener(this);
		btnInsertMusic.setOnClickListener(this);
		
		// The hosting context must be the BeatPlayer activity; any other context makes this cast
		// throw.
		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		long id = controller.getCurrentPlayAlbumId();
		setAlbumIcon(id);
		
		BPTutorialContainer tc = controller.getTutorialContainer();
		if(!tc.isTutorial()) {
			CursorAdapter adapter = getAdapter(MODE_MUSIC_ADDED_LIST);
			changeButton(MODE_MUSIC_ADDED_LIST);
			setAdapter(adapter);
		} else {
			mCurrentListMode = MODE_MUSIC_TUTORIAL_LIST;
			CursorAdapter adapter = getAdapter(MODE_MUSIC_TUTORIAL_LIST);
			changeButton(MODE_MUSIC_TUTORIAL_LIST);
			setAdapter(adapter);
			
		}
		
		// Shows the placeholder instead of the list when the starting query returned no rows.
		if(mListView.getCount() == 0) {
			setListViewVisible(false);
		} else {
			setListViewVisible(true);
		}
		
	}
	

	
	/**
	 * Keeps exactly one of the list and the not-found placeholder visible.
	 */
	public void setListViewVisible(boolean visible) {
		if(!visible) {
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	/**
	 * 앨범 이미지 초기값을 세팅함
	 * @param id
	 *  	-> 앨범 ID
	 */
	public void setAlbumIcon(long id) {
		ImageView albumIcon = (ImageView) findViewById(R.id.album_icon);
		ImageView albumIconShadow = (ImageView) findViewById(R.id.media_img_shadow);
		
		
		
		// An id of -1 leaves both images as they already are.
		if(id != -1) {
			Uri albumArtUri = BPDataBaseManager.getAlbumArtUri(getContext(), id);
			// Art that is missing or cannot be decoded leaves no drawable, and the default is shown.
			albumIcon.setImageURI(albumArtUri);
			if(albumArtUri != null && albumIcon.getDrawable() != null) {
				// The drawable set from a URI is cast to BitmapDrawable so its bitmap can be
				// copied into the shadow.
				BitmapDrawable img = (BitmapDrawable) albumIcon.getDrawable();
				Bitmap bitImg = img.getBitmap();
				
				// Rotating 180 degrees and then scaling x by -1 flips the art only vertically, and
				// the 0.34 y scale squashes it; for example, 300x300 art gives a 300x102
				// reflection.
				Matrix mat = new Matrix();	
				mat.postRotate(180);//rotate
				mat.postScale(-1, .34F);//mirror
				
				Bitmap bitShadow = Bitmap.createBitmap(bitImg, 0, 0, bitImg.getWidth(), bitImg.getHeight(), mat, true);
				albumIconShadow.setImageBitmap(bitShadow);
			} else {
				albumIcon.setImageResource(R.drawable.album_default);
				albumIconShadow.setImageResource(R.drawable.album_default_shadow);
			}
		}
	}
	
	/**
	 * The adapter is replaced before the row count is read, so the visibility check below sees the
	 * new list.
	 */
	public void setListMode(int mode) {
		mCurrentListMode = mode;
		CursorAdapter adapter = getAdapter(mode);
		setAdapter(adapter);
		
		changeButton(mode);

		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		BPMenuContainer menuController = controller.getMenuController();
		if(mode == MODE_MUSIC_ADD_LIST) menuController.setBtnAddFocus(true);
		
		// Only the app-table modes fall back to the placeholder when empty; the add and tutorial
		// lists are always shown.
		if(mode == MODE_MUSIC_ADDED_LIST || mode == MODE_MUSIC_DEL_LIST) {
			if(mListView.getCount() == 0) {
				setListViewVisible(false);
			} else {
				setListViewVisible(true);
			}
		} else {
			setListViewVisible(true);
		}
		
	}
	
	/**
	 * Toggles check-all in the checkable modes. If every row is checked, all are cleared;
	 * otherwise all are checked. For example, 3 of 5 checked gives 5 checked. An empty list counts
	 * as all checked, and the loop does nothing. The other modes ignore the call.
	 */
	public void setCheckAll() {
		if(mCurrentListMode == MODE_MUSIC_ADD_LIST || mCurrentListMode == MODE_MUSIC_DEL_LIST) {
			BPContentController controller = ((BeatPlayer)getContext()).getViewController();
			BPMenuContainer menuController = controller.getMenuController();
			
			if(mListView.getCheckedItemIds().length == mListView.getCount()) {
				for(int i = 0; i < mListView.getCount(); i++) {
					mListView.setItemChecked(i, false);
					menuController.setBtnAllFocus(false);
				}	
			} else {
				for(int i = 0; i < mListView.getCount(); i++) {
					mListView.setItemChecked(i, true);
					menuController.setBtnAllFocus(true);
				}
			}	
		}
	}
	
	public int getCurrentListMode() {
		return mCurrentListMode;
	}
	
	/**
	 * Returns the row _id values from the cursor adapter: MediaStore ids in add mode and app-table
	 * ids in delete mode, which is what the task's queries expect.
	 */
	protected long[] getCheckedListIds() {
		return mListView.getCheckedItemIds();
	}
	
	/**
	 * The added and tutorial lists hide the function button; the add and delete lists show it with
	 * their own icon. An unknown mode leaves the button unchanged.
	 */
	public void changeButton(int mode) {
		ImageButton btnAddCheckList = (ImageButton) findViewById(R.id.list_funtion_btn);
		switch(mode) {
		case MODE_MUSIC_ADDED_LIST:
		case MODE_MUSIC_TUTORIAL_LIST:
			btnAddCheckList.setVisibility(View.GONE);
			break;
		case MODE_MUSIC_ADD_LIST:
			btnAddCheckList.setVisibility(View.VISIBLE);
			btnAddCheckList.setImageResource(R.drawable.list_music_btn_add);
			break;
		case MODE_MUSIC_DEL_LIST:
			btnAddCheckList.setVisibility(View.VISIBLE);			
			btnAddCheckList.setImageResource(R.drawable.list_music_btn_del);
			break;
		}
	}
	
	// MusicContainer ListView onItemClick
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,  long id) {
		// An added-list row's id is an app-table id and is sent to the service as a long. A
		// tutorial row's MediaStore id is first resolved to a file path and sent as a String under
		// the same extra. Clicks in the add and delete modes do nothing here, which leaves them to
		// the list's checking.
		if(mCurrentListMode == MODE_MUSIC_ADDED_LIST) {
			startMusicService(id);
			BPContentController controller = ((BeatPlayer)getContext()).getViewController();
			controller.onActiveView(BPContentController.MODE_MUSIC_DETAIL);
			
			BPMenuContainer menuController = controller.getMenuController();
			menuController.setFocus(BPContentController.MODE_MUSIC_DETAIL);
		} else if(mCurrentListMode == MODE_MUSIC_TUTORIAL_LIST) {
			String path = (String) BPDataBaseManager.getValue(getContext(), MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA, id);
			startMusicService(path);
			
			BPContentController controller = ((BeatPlayer)getContext()).getViewController();
			controller.onActiveView(BPContentController.MODE_MUSIC_DETAIL);
			
			BPMenuContainer menuController = controller.getMenuController();
			menuController.setFocus(BPContentController.MODE_MUSIC_DETAIL);
			BPTutorialContainer tc = controller.getTutorialContainer();
			tc.show(3000);
		}
	}

	/**
	 * Runs the insert or delete chosen by mCurrentListMode when the task runs; params[0] is the
	 * array of checked ids.
	 */
	private class IOAsyncTask extends AsyncTask<long[], Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// Creates the shared dialog on the UI thread before doInBackground starts, since both
			// loops and the handler use it.
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setTitle("Progress Bar");
			mProgressDialog.setMessage("Operating");
			// Returning true for the back key consumes it, so back cannot dismiss the dialog while
			// the task runs.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					boolean result = false;
					switch(keyCode) {
					case KeyEvent.KEYCODE_BACK: result = true; break;
					}
					return result;
				}
			});
			mProgressDialog.show();
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			mProgressDialog.dismiss();
		}
		
		@Override
		protected Boolean doInBackground(long[]... params) {
			// Any mode other than add or delete does nothing and returns false.
			return ( mCurrentListMode == MODE_MUSIC_ADD_LIST ? insertDB(params[0]) :
				(mCurrentListMode == MODE_MUSIC_DEL_LIST ? deleteDB(params[0]) : false ));			
		}
		
		/**
		 * Copies each selected MediaStore row into the app music table, one query per id, renaming
		 * columns (for example, the album id is stored as origin_id). An id with no MediaStore row
		 * is skipped without publishing progress.
		 */
		private boolean insertDB(long[] ids) {
			Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			ContentValues values = new ContentValues();
			long id;
			long albumId;
			long duration;
			int albumIdIndex;
			int durationIndex;
			int artistIndex;
			int titleIndex;
			int dataIndex;
			int albumIndex;
			int displayNameIndex;
			
			String selection = MediaStore.Audio.Media._ID + "=?";

			// The maximum is the number of ids, and each copied row publishes i+1. With 4 ids the
			// bar reaches 4 if the last one is found.
			mProgressDialog.setMax(ids.length);
			
			String dialogTitle = getContext().getResources().getString(R.string.progress_dialog_insert_music_title);
			// The dialog title is changed through the handler, not directly, because this runs on
			// the worker thread.
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DLG_TITLE,dialogTitle));
			for(int i = 0; i < ids.length; i++ ) {
				id = ids[i];
				String selectionArgs[] = {String.valueOf(id)};
				
				
				Cursor cursor = BPDataBaseManager.getCursor(getContext(),uri,MEDIASTORE_COLUMNS,selection, selectionArgs, MediaStore.Audio.Media.DISPLAY_NAME);
				if(cursor.moveToFirst()) {
					albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
					durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
					artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
					titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
					dataIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
					albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
					displayNameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);
					
					albumId = cursor.getLong(albumIdIndex);
					duration = cursor.getLong(durationIndex);
					String artist = cursor.getString(artistIndex);
					String title = cursor.getString(titleIndex);
					String path = cursor.getString(dataIndex);
					String album = cursor.getString(albumIndex);
					String displayName = cursor.getString(displayNameIndex);
					
					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DLG_MSG, displayName));
					values.put("origin_id", albumId);
					values.put("duration", duration);
					values.put("artist", artist);
					values.put("title", title);
					values.put("path", path);
					values.put("album", album);
					values.put("displayname", displayName);
					
					BPDataBaseManager.insert(getContext(), com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms.CONTENT_URI, values);
					// One ContentValues object is reused for every row, so it is cleared to keep
					// the next row from keeping old columns.
					values.clear();
					publishProgress(i+1);
				} 
				// The cursor is closed whether or not the id matched a row.
				cursor.close();
			}
			// After the loop the controller requeries. The two messages are handled in the order
			// sent: first the list is rebuilt as the added list, then the menu focus moves, before
			// onPostExecute dismisses the dialog.
			requeryDBService();
			mHandler.sendEmptyMessage(MSG_SET_LISTMODE);
			mHandler.sendEmptyMessage(MSG_SET_MENU_KEYFOCUS);
			return true;
		}
		
		/**
		 * Deletes each id from the app table. The name is read only to show it in the dialog, and
		 * the delete and the progress step run even when no row matched.
		 */
		private boolean deleteDB(long[] ids) {
			Uri uri = com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms.CONTENT_URI;
			long id;
			String selection = "_id=?";
			int displayNameIndex;
			String displayName;


			mProgressDialog.setMax(ids.length);
			
			String title = getContext().getResources().getString(R.string.progress_dialog_delete_music_title);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DLG_TITLE,title));
			for(int i = 0; i < ids.length; i++) {
				id = ids[i];
				String selectionArgs[] = {String.valueOf(id)};
				
				Cursor cursor = BPDataBaseManager.getCursor(getContext(),uri,new String[]{"_id","displayname"},selection, selectionArgs, "displayname");
				if(cursor.moveToFirst()) {
					displayNameIndex = cursor.getColumnIndex("displayname");
					 displayName = cursor.getString(displayNameIndex);

					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DLG_MSG,displayName));
				}
				BPDataBaseManager.delete(getContext(), uri, selection, selectionArgs);
				publishProgress(i+1);
			}
			requeryDBService();
			mHandler.sendEmptyMessage(MSG_SET_LISTMODE);
			mHandler.sendEmptyMessage(MSG_SET_MENU_KEYFOCUS);
			return true;
		}
		
		@Override
		protected void onProgressUpdate(final Integer... values) {
			super.onProgressUpdate(values);
			// values[0] is the i+1 count published by the loops.
			mProgressDialog.setProgress(values[0]);
		}
	}

	
	// MusicContainer Button onClick
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		
		// A new task is made on each click because an AsyncTask instance can be executed only
		// once.
		IOAsyncTask newTask = new IOAsyncTask();
		
		switch(viewId) {
		case R.id.list_funtion_btn:
			long[] checkedItemArray = getCheckedListIds();
			if(mCurrentListMode == MODE_MUSIC_ADD_LIST) {
				// The add list needs at least one checked row. The delete list runs even with
				// none: the loop is then skipped, and the task only requeries and returns to the
				// added list.
				if(checkedItemArray.length != 0) {
					newTask.execute(checkedItemArray);
				}
			} else if(mCurrentListMode == MODE_MUSIC_DEL_LIST) {
				newTask.execute(checkedItemArray);
			}
			break;
		case R.id.btn_insert_music:
			// The insert-music button switches to the MediaStore add list.
			setListMode(MODE_MUSIC_ADD_LIST);
			break;
		}
		
	}
	

	/**
	 * The adapter it replaces gives up its cursor, which closes it.
	 */
	protected void setAdapter(CursorAdapter adapter) {
		CursorAdapter old = (CursorAdapter) mListView.getAdapter();
		mListView.setAdapter(adapter);
		// The first call finds no adapter yet, hence the null check; the old cursor is released
		// only after the new adapter is attached.
		if(old != null) old.changeCursor(null);
	}
	
	/**
	 * Requires an adapter to be set already; changeCursor closes the cursor it replaces.
	 */
	protected void changeAdapterCursor(Cursor cursor) {
		CursorAdapter adapter = (CursorAdapter) mListView.getAdapter();
		adapter.changeCursor(cursor);
	}
	
	protected void requeryDBService() {
		BPContentController contentController = ((BeatPlayer)getContext()).getViewController();
		contentController.requestRequery();
	}
	
	/**
	 * The String and long overloads send the same action and extra key and differ only in the
	 * value's type. Overload resolution therefore decides which one runs: onItemClick's long id
	 * picks the id version, and an int argument picks the position version below, which skips the
	 * service.
	 */
	protected void startMusicService(String path) {
		Intent i = new Intent("com.ixralin.beatplayer_free.music_toggleplay");
		i.setPackage(getContext().getPackageName());
		i.putExtra("media_id", path);
		getContext().startService(i);
	}
	protected void startMusicService(long id) {
		Intent i = new Intent("com.ixralin.beatplayer_free.music_toggleplay");
		i.setPackage(getContext().getPackageName());
		i.putExtra("media_id", id);
		getContext().startService(i);
	}
	protected void startMusicService(int pos) {
		BPContentController contentController = ((BeatPlayer)getContext()).getViewController();
		contentController.playbyPosition(pos);
	}
	/**
	 * Returns the stored path for an app-table id, or null when no row has that id.
	 */
	protected String getSelectedMediaPath(long id) {
		Uri uri = com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms.CONTENT_URI;
		String[] columns = com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms.COLUMNS;
		String selection = "_id=?";
		String[] selectionArgs = {String.valueOf(id)};
		int columnIndex;
		String path = null;
		
		Cursor cursor = BPDataBaseManager.getCursor(getContext(),uri,columns,selection,selectionArgs,null);
		if(cursor.moveToFirst()) {
			columnIndex = cursor.getColumnIndex("path");
			path = cursor.getString(columnIndex);
		}
		
		cursor.close();
		return path;
	}
	
	/**
	 * Builds the query for a mode. The added and delete modes share the app table sorted by
	 * displayname. The add and tutorial modes query MediaStore and split on the tutorial track's
	 * display name. An unknown mode leaves the uri null.
	 */
	private Cursor getCursor(int mode) {
		Uri uri = null;
		String[] columns = null;
		String sortOrder = null;
		String selection = null;
		String[] selectionArgs = null;
		
		switch(mode) {
		case MODE_MUSIC_ADDED_LIST:
		case MODE_MUSIC_DEL_LIST: 
			uri = com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms.CONTENT_URI;
			columns = com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms.COLUMNS;
			sortOrder = "displayname";
			break;
		case MODE_MUSIC_ADD_LIST: 
			uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			columns = new String[] {
					MediaStore.Audio.Media._ID,				MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.ARTIST,				MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ALBUM,				MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME,		MediaStore.Audio.Media.IS_MUSIC,
				};
			sortOrder = MediaStore.Audio.Media.DISPLAY_NAME;
			// Excludes the tutorial track so it cannot be added to the app table.
			selection = MediaStore.Audio.Media.DISPLAY_NAME + "!=?";
			selectionArgs = new String[]{BPTutorialPreference.getTutorialMusicName()};
			break;
		case MODE_MUSIC_TUTORIAL_LIST :
			uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
			columns = new String[] {
					MediaStore.Audio.Media._ID,				MediaStore.Audio.Media.DURATION,
					MediaStore.Audio.Media.ARTIST,				MediaStore.Audio.Media.TITLE,
					MediaStore.Audio.Media.ALBUM,				MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME,		MediaStore.Audio.Media.IS_MUSIC,
				};
			sortOrder = MediaStore.Audio.Media.DISPLAY_NAME;
			// SQLite accepts == as equality, so only rows named like the tutorial track match.
			selection = MediaStore.Audio.Media.DISPLAY_NAME + "==?";
			selectionArgs = new String[]{BPTutorialPreference.getTutorialMusicName()};
			break;
		}
		
		return BPDataBaseManager.getCursor(getContext(),uri,columns,selection, selectionArgs, sortOrder);
	}
	
	/**
	 * Each adapter binds name and duration to the same row layout. The column keys are the app
	 * table's names or MediaStore's, to match the cursor from getCursor. An unknown mode returns
	 * null.
	 */
	private CursorAdapter getAdapter(int mode) {
		Cursor cursor = getCursor(mode);
		BPListAdapter adapter = null;
		switch(mode) {
		case MODE_MUSIC_ADDED_LIST:
			adapter = new BPListAdapter(
					getContext(),
					R.layout.music_list_item,
					cursor,
					new String[] { "displayname" ,"duration" },
					new int[] { R.id.name, R.id.duration },
					false,
					false);
			break;
		case MODE_MUSIC_ADD_LIST:
			adapter = new BPListAdapter(
					getContext(),
					R.layout.music_list_item,
					cursor,
					new String[] { MediaStore.Audio.Media.DISPLAY_NAME ,MediaStore.Audio.Media.DURATION },
					new int[] { R.id.name, R.id.duration },
					true,
					false);
			break;
		case MODE_MUSIC_DEL_LIST:
			adapter = new BPListAdapter(
					getContext(),
					R.layout.music_list_item,
					cursor,
					new String[] { "displayname" ,"duration" },
					new int[] { R.id.name, R.id.duration },
					true,
					false);
			break;
		case MODE_MUSIC_TUTORIAL_LIST: 
			adapter = new BPListAdapter(
					getContext(),
					R.layout.music_list_item,
					cursor,
					new String[] { MediaStore.Audio.Media.DISPLAY_NAME ,MediaStore.Audio.Media.DURATION },
					new int[] { R.id.name, R.id.duration },
					false,
					true);
			break;
		}
		
		 return adapter;
	}

	/**
	 * Created with the looper of the thread that builds the view, so these cases run there and not
	 * on the task's worker thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			// Rebuilding from a new query shows the rows the task just inserted or deleted.
			case MSG_SET_LISTMODE :
				setListMode(MODE_MUSIC_ADDED_LIST);
				break;
			case MSG_SET_DLG_TITLE  :
				String title = (String)msg.obj;
				mProgressDialog.setTitle(title);
				break;
			case MSG_SET_DLG_MSG :
				String msgText = (String)msg.obj;
				mProgressDialog.setMessage(msgText);
				break;
			case MSG_SET_MENU_KEYFOCUS : 
				BPContentController controller = ((BeatPlayer)getContext()).getViewController();
				controller.getMenuController().setFocus(BPContentController.MODE_MUSIC_LIST);
			}
		}
	};
	

}
