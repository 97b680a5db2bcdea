package com.ixralin.beatplayer_free.content.beat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.controller.BPMenuContainer;
import com.ixralin.beatplayer_free.item.BPBeatItem;
import com.ixralin.beatplayer_free.manager.BPBeatItemManager;
import com.ixralin.beatplayer_free.manager.BPDataBaseManager;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;
import com.ixralin.beatplayer_free.tutorial.BPTutorialPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BPBeatContainer extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "BPBeatContainer";
	private ListView mListView;
	private ProgressDialog mProgressDialog;
	private static final int MSG_SET_LISTMODE = 0;
	private static final int MSG_SET_DLG_TITLE = 1;
	private static final int MSG_SET_DLG_MSG = 2;
	private static final int MSG_SET_MENU_KEYFOCUS = 3;	
	public static final int MODE_BEAT_ADDED_LIST = 0;
	public static final int MODE_BEAT_DEL_LIST = 1;
	public static final int MODE_BEAT_TUTORIAL_LIST = 2;
	private int mCurrentListMode = MODE_BEAT_ADDED_LIST;
	private LinearLayout mEmptyView;
	private ArrayList<BPBeatItem> mList;	

	
	/**
	 * Created with the view, so its messages run on that thread; the delete task posts here
	 * instead of touching the dialog or list directly.
	 */
	private Handler mHandler = new Handler() { //핸들러를 통한 아답터 관리
		@Override
		public void handleMessage(Message msg) { //아답터의 모드 변경과 다이얼로그를 접근을 위한 핸들러
			switch(msg.what) {
				case MSG_SET_LISTMODE: {
					setListMode(MODE_BEAT_ADDED_LIST);
				}
				break;
				
				case MSG_SET_DLG_TITLE: {
					String title = (String) msg.obj;
					mProgressDialog.setTitle(title);
				}
				break;
				
				case MSG_SET_DLG_MSG: {
					String message = (String) msg.obj;
					mProgressDialog.setMessage(message);
				}
				break;
				
				case MSG_SET_MENU_KEYFOCUS: {
					// The context must be the BeatPlayer activity, or this cast fails.
					BeatPlayer bp = (BeatPlayer)getContext();
					BPContentController controller = bp.getViewController();
					BPMenuContainer menus = controller.getMenuController();
					menus.setFocus(BPContentController.MODE_BEAT_LIST);

				}
				break;
				
				default:
					break;
			}
		}
	};	
	
	public BPBeatContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onFinishInflate() {
		super.onFinishInflate();
		mList = new ArrayList<BPBeatItem>();
		refreshList();
		
		mListView = (ListView)findViewById(R.id.list_view);
		mEmptyView = (LinearLayout)findViewById(R.id.not_found_list_container);
		// The adapter wraps mList itself, so refreshList changes show up once the views are
		// invalidated.
		BeatAdapter adapter = new BeatAdapter(getContext(), R.id.name, mList);
		mListView.setAdapter(adapter);
		
		if(mList.size() == 0) {
			setListViewVisible(false);
		}
		else {
			setListViewVisible(true);
		}		
		
		changeButton(MODE_BEAT_ADDED_LIST);
		
		BeatPlayer bp = (BeatPlayer)getContext();
		BPContentController controller = bp.getViewController();
		long id = controller.getCurrentPlayAlbumId();
		setAlbumIcon(id);
		
		ImageButton btnAddCheckList = (ImageButton)findViewById(R.id.list_funtion_btn);
		btnAddCheckList.setOnClickListener(this);		
		
		mListView.setOnItemClickListener(this);

	}	
	
	public void setListViewVisible(boolean visible) {
		if(visible == false) {
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
		}
		else {
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
		}
	}
	
	public void setAlbumIcon(long id) {
		ImageView albumIcon = (ImageView)findViewById(R.id.album_icon);
		ImageView albumIconShadow = (ImageView)findViewById(R.id.media_img_shadow);

		// With -1 the icons are left as they are.
		if(id != -1) {
			Uri albumArtUri = BPDataBaseManager.getAlbumArtUri(getContext(), id);
			// Art that is missing or cannot be decoded leaves no drawable, and the default is shown.
			albumIcon.setImageURI(albumArtUri);
			if(albumArtUri != null && albumIcon.getDrawable() != null) {
				BitmapDrawable img=(BitmapDrawable) albumIcon.getDrawable();
				
				Bitmap bitImg=img.getBitmap();
				
				// 앨범 이미지를 뒤집고 세로로 줄여 그림자로 사용
				Matrix mat=new Matrix();
				mat.postRotate(180);
				// The 180° turn plus the horizontal mirror leaves the art flipped upside down
				// only, then squeezed to 34% height; a 300x300 cover gives a 300x102 shadow.
				mat.postScale(-1, 0.34f);

				Bitmap bitShadow =Bitmap.createBitmap(bitImg, 0, 0, bitImg.getWidth(), bitImg.getHeight(), mat, true);
				albumIconShadow.setImageBitmap(bitShadow);				
				
			}
			else { //해당 아이디의 경로가 없을때 기본 이미지를 사용하더록 함.
				albumIcon.setImageResource(R.drawable.beat_album_default);
				albumIconShadow.setImageResource(R.drawable.album_beat_default_shadow);
			}
		}	
		
	}
	
	private void refreshList() {
		mList.clear();
		File path = new File(BPBeatItemManager.BEAT_FILE_SAVE_PATH);
		// list() gives null when the folder is missing or unreadable; mList then stays empty and
		// the empty view is shown.
		String[] fileName = path.list();
		
		if(fileName != null) {
			BeatPlayer bp = (BeatPlayer)getContext();
			BPContentController controller = bp.getViewController();
			BPTutorialContainer tc = controller.getTutorialContainer();
			if(tc.isTutorial() == true) {
				/*
				 * 튜토리얼 비트 파일의 이름을 가져올 경우
				 */
				String tutorialBeatName = BPTutorialPreference.getTutorialBeatName();
				// File names in one folder are unique, so this adds at most one item.
				for(int i = 0; i < fileName.length; i++) {
					if(fileName[i].equals(tutorialBeatName)) {
						BPBeatItem item = new BPBeatItem(fileName[i], BPBeatItemManager.BEAT_FILE_SAVE_PATH);
						mList.add(item);
					}
				}				
			}
			else {
				/**
				 * 내부 파일에서 비트 컨텐츠 파일인 .bti 파일만 가져올 경우
				 */
				for(int i = 0; i < fileName.length; i++) {
					// The suffix match is case-sensitive; other files in the folder are ignored.
					if(fileName[i].endsWith(".bti")) {
						BPBeatItem item = new BPBeatItem(fileName[i], BPBeatItemManager.BEAT_FILE_SAVE_PATH);
						mList.add(item);
					}
				}				
			}
		}
	}
	
	public void setCheckOutAll() { //어댑터의 모든 아이템에 대한 체크를 해제하는 메소드
		for(int i = 0; i < mListView.getCount(); i++) {
			mListView.setItemChecked(i, false);
		}
	}
	
	public void setListMode(int mode) { //리스트의 모드 변경을 위한 메소드
		// The mode is stored before anything is redrawn because getView reads it to decide
		// checkbox visibility.
		mCurrentListMode = mode;
		refreshList();
		setCheckOutAll();
		mListView.invalidateViews();
		changeButton(mode);
		if(mList.size() == 0) {
			setListViewVisible(false);
		}
		else {
			setListViewVisible(true);
		}
	}	
	
	protected SparseBooleanArray getCheckedListPositions() { //체크된 아이템에 대한 콜렉션을 가져오는 메소드
		return mListView.getCheckedItemPositions();
	}
	
	private int getCurrentListMode() { //현재 list의 모드상태를 가져오기 위한 메소드
		return mCurrentListMode;
	}	
	
	/**
	 * Any other mode value leaves the button unchanged.
	 */
	public void changeButton(int mode) {
		ImageButton btnAddCheckList = (ImageButton)findViewById(R.id.list_funtion_btn);
		switch(mode) {
			case MODE_BEAT_ADDED_LIST:
			case MODE_BEAT_TUTORIAL_LIST:
				btnAddCheckList.setVisibility(View.GONE);
				break;
			case MODE_BEAT_DEL_LIST:
				btnAddCheckList.setVisibility(View.VISIBLE);
				btnAddCheckList.setImageResource(R.drawable.list_beat_btn_del);
				break;
		}			
	}	
	
	public void onClick(View v) {
		int viewId = v.getId();
		switch(viewId) {
			case R.id.list_funtion_btn: {
				// The button is only visible in delete mode; in other modes a click does nothing.
				if(mCurrentListMode == MODE_BEAT_DEL_LIST) {
					IOAsyncTask newTask = new IOAsyncTask();
					SparseBooleanArray checkedItemArray = getCheckedListPositions(); //체크된 아이템의 컬렉션(private)을 가져와서,
					newTask.execute(checkedItemArray);		
				}
				//그것을 바탕으로 비동기 작업에서 삭제를 수행한다.
				
			}

		}
	}	
	
	public void onItemClick(AdapterView<?> adapterView, View v, int pos, long id) {
		BeatPlayer bp = (BeatPlayer)getContext();
		BPContentController controller = bp.getViewController();
		switch(mCurrentListMode) {
		case MODE_BEAT_ADDED_LIST: //다운받은 아이템 리스트 모드는 그에 따른 이벤트를 가진다.
		case MODE_BEAT_TUTORIAL_LIST:
			// Path and name are joined directly, with no separator added.
			String path = mList.get(pos).getPath() + mList.get(pos).getName();
			controller.playBeat(path);
		
			controller.onActiveView(BPContentController.MODE_MUSIC_DETAIL);	
			BPMenuContainer menuController = controller.getMenuController();
			menuController.setFocus(BPContentController.MODE_MUSIC_DETAIL);
			BPTutorialContainer tc = controller.getTutorialContainer();
			if(tc.isTutorial() == true) {
				tc.show(10000L);
			}
			break;

		}
	}		
	
	private class BeatAdapter extends ArrayAdapter<BPBeatItem> { //아이템리스트를 담는 어댑터 클래스. adapter view
		private static final String TAG = "BeatAdapter";
		private Context mContext;
		private List<BPBeatItem> mList;
		
		public BeatAdapter(Context context, int textViewResourceId, List<BPBeatItem> list) {
			super(context, textViewResourceId, list); //ArrayAdapter 클래스를 context, resource, list형식으로 초기화 해줌.
			mContext = context;
			mList = list;
		}
		
		//ArrayAdapter의 getView메소드를 재정의하여 뷰를 확장시키거나 데이터를 설정해줌. 
		//비트 아이템뷰를 만들때 xml로 만들었으므로 실질적으로 getView메소드에서 xml초기화를 해줌.
		public View getView(int position, View convertView, ViewGroup parent) { 
			View v = convertView;
			ViewHolder holder;

			if(v == null) {
				LayoutInflater vi = LayoutInflater.from(mContext);
				v = vi.inflate(R.layout.beat_list_item, null, false);
				
				BeatPlayer bp = (BeatPlayer)getContext();
				BPContentController controller = bp.getViewController();
				BPTutorialContainer tc = controller.getTutorialContainer();
				// The background is picked only when a row is first inflated; recycled rows keep
				// the one chosen at that time.
				if(tc.isTutorial() == true) {
					v.setBackgroundResource(R.drawable.beat_list_item_bg_tutorial);
				}
				else {
					v.setBackgroundResource(R.drawable.beat_list_item_bg);
				}
				
				holder = new ViewHolder();
				v.setTag(holder);
				
				holder.setName((TextView)v.findViewById(R.id.name));
				holder.setCheckBox((CheckBox)v.findViewById(R.id.checkbox));
			}
			else {
				holder = (ViewHolder)v.getTag();
			}
			
			TextView tv_name = holder.getName();
			CheckBox check = holder.getCheckBox();
			String name = mList.get(position).getName();
			tv_name.setText(name);
			
			// In tutorial mode neither branch runs, so the checkbox keeps whatever visibility the
			// recycled row had.
			if(getCurrentListMode() == MODE_BEAT_ADDED_LIST) { //아이템리스트의 상태가 기본리스트모드일때 체크박스가 나타나지 않게 하기 위한 로직
				check.setVisibility(View.GONE);
			}
			else if(getCurrentListMode() == MODE_BEAT_DEL_LIST) { //아이템리스트의 상태가 삭제아이템모드일때 체크박스가 나타나게 하기 위한 로직
				check.setVisibility(View.VISIBLE);
			}
			
			return v;
		}
	}
	
	private class ViewHolder {
		private static final String TAG = "ViewHolder";
		private TextView mName;
		private CheckBox mCheck;
		
		public ViewHolder() {
			
		}
		
		public TextView getName() {
			return mName;
		}
		
		public CheckBox getCheckBox() {
			return mCheck;
		}
		
		public void setName(TextView name) {
			mName = name;
		}
		
		public void setCheckBox(CheckBox checkbox) {
			mCheck = checkbox;
		}
	}	
	
	private class IOAsyncTask extends AsyncTask<SparseBooleanArray, Integer, Boolean> {
		/**
		 * Runs on the UI thread before {@link #doInBackground}.
		 * 
		 * @see #onPostExecute
		 * @see #doInBackground
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getContext());
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setTitle("Progress Bar");
			mProgressDialog.setMessage("Operating");
			// Only the back key is consumed, so the dialog cannot be closed while files are being
			// deleted; other keys pass through.
			mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { //백버튼을 무시하기 위해 사용된 설정.

				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean result = false;
					switch(keyCode) {
						case KeyEvent.KEYCODE_BACK:
							result = true;
							break;
					}

					return result;
				}
				
			});
			mProgressDialog.show();			
		}

		/**
		 * <p>Runs on the UI thread after {@link #doInBackground}. The
		 * specified result is the value returned by {@link #doInBackground}.</p>
		 *
		 * <p>This method won't be invoked if the task was cancelled.</p>
		 *
		 * @param result The result of the operation computed by {@link #doInBackground}.
		 *
		 * @see #onPreExecute
		 * @see #doInBackground
		 * @see #onCancelled(Object)
		 */
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismissed whatever the result was.
			mProgressDialog.dismiss();
		}

		@Override
		protected Boolean doInBackground(SparseBooleanArray... params) {
			// The mode is checked again here; in any other mode nothing is deleted and false is
			// returned, but onPostExecute still dismisses the dialog.
			if(mCurrentListMode == MODE_BEAT_DEL_LIST) { //아이템리스트가 삭제아이템모드 일 때 다음의 수행을 실행.
				return deleteBeatFiles(params[0]);
			}
			else {
				return false;
			}
		}
		

		private boolean deleteBeatFiles(SparseBooleanArray checkedItemArray) { //체크된 아이템의 비트 파일을 삭제하는 메소드
			String title = getContext().getResources().getString(R.string.progress_dialog_delete_beat_title);
			mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DLG_TITLE, title));
			
			// The array also holds rows checked and then unchecked; only checked ones count, so for
			// entries {0:true, 2:false, 5:true} the max is 2 and progress goes 1, then 2.
			int checkedCount = 0;
			for(int i = 0; i < checkedItemArray.size(); i++) {
				if(checkedItemArray.valueAt(i)) checkedCount++;
			}
			mProgressDialog.setMax(checkedCount);
			int deleted = 0;
			
			BeatPlayer bp = (BeatPlayer)getContext();
			BPContentController controller = bp.getViewController();
			BPBeatItemManager bim = controller.getBeatItemManager();
			for(int i = 0; i < checkedItemArray.size(); i++) { //체크되었던 컬렉션의 항목을 차례로 불러냄.
				// Positions refer to mList as it was when the rows were checked; the list is only
				// reloaded after the loop, through MSG_SET_LISTMODE.
				int position = checkedItemArray.keyAt(i);
				if(checkedItemArray.valueAt(i) == true) { //해당 아이템에 체크가 되었는지를 검사
					String name = mList.get(position).getName();
					String path = mList.get(position).getPath() + name;
					bim.deleteBeatFile(path);

					mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_DLG_MSG, name));	
					publishProgress(++deleted);
				}
			}			
			
			// Going back to the added-list mode reloads files from disk and clears all checks, so
			// deleted beats drop out of the list.
			mHandler.sendEmptyMessage(MSG_SET_LISTMODE);
			mHandler.sendEmptyMessage(MSG_SET_MENU_KEYFOCUS);
			return true;
		}
		
		
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mProgressDialog.setProgress(values[0]);
		}

	}
	
}
