/*
 * Collects beats tapped during playback and writes them to a beat file on external storage. record
 * stamps each beat with the controller's current seek position. startRecording and stopRecording
 * discard the list, and saveRecording writes it out and then clears it whether or not the write
 * succeeds. The file is named with the tutorial beat name in tutorial mode, and otherwise with the
 * display name of the track at the current play position plus ".bti". The context must be the
 * BeatPlayer activity.
 */
package com.ixralin.beatplayer_free.manager;

import android.content.Context;
import android.os.Environment;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.item.BPBeatPlayItem;
import com.ixralin.beatplayer_free.item.BPMusicItem;
import com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;
import com.ixralin.beatplayer_free.tutorial.BPTutorialPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BPBeatItemManager{

	private static final String TAG = "BPBeatItemManager";
	public static final String BEAT_FILE_SAVE_PATH = Environment
			.getExternalStorageDirectory()
			+ File.separator
			+ "ixralin"
			+ File.separator + "beat" + File.separator;

	private ArrayList<BPBeatPlayItem> mBeatItems = new ArrayList<BPBeatPlayItem>();

	private Context mContext;

	public BPBeatItemManager(Context context) {
		mContext = context;
	}

	public void startRecording() {
		mBeatItems.clear();
	}

	public void saveRecording() {
		saveBeatFile();
	}

	public void stopRecording() {
		mBeatItems.clear();
	}

	public void record(int type, int index) {
		BPContentController controller = ((BeatPlayer) mContext)
				.getViewController();
		int currentPos = controller.getCurrentSeekPosition();
		BPBeatPlayItem data = new BPBeatPlayItem(currentPos,type,index);
		mBeatItems.add(data);
	}

	private void saveBeatFile() {
		BPContentController contentController = ((BeatPlayer)mContext).getViewController();
		BPTutorialContainer tc = contentController.getTutorialContainer();
		// An empty recording writes nothing, so no file is created or overwritten.
		if (!mBeatItems.isEmpty()) {
			// Each beat takes 12 bytes: three 4-byte ints in time, type, index order, big-endian
			// by ByteBuffer default. Five beats give a 60-byte file.
			ByteBuffer buf = ByteBuffer.allocate(mBeatItems.size() * 3*4);
			for (int i = 0; i < mBeatItems.size(); i++) {
				BPBeatPlayItem item = mBeatItems.get(i);
				buf.putInt(item.getTime());
				buf.putInt(item.getType());
				buf.putInt(item.getIndex());
			}
			
			String savePath = null;
			
			if(tc.isTutorial()){
				savePath = BEAT_FILE_SAVE_PATH + BPTutorialPreference.getTutorialBeatName();
			}
			else{
				int pos = contentController.getCurrentPlayPosition();
				// The position is read in the provider table's displayname order, the same order
				// getPositionByDisplayName uses.
				BPMusicItem item = BPDataBaseManager.getMusicItem(mContext, MusicColunms.CONTENT_URI, pos);
				String dpName = item.getDisPlayName();
				savePath = BEAT_FILE_SAVE_PATH + dpName + ".bti";
			}
			
			File saveFile = new File(savePath);
			try {
				// mkdirs creates the beat folder if it is missing. If the file already exists,
				// createNewFile returns false and the stream overwrites it.
				saveFile.getParentFile().mkdirs();
				saveFile.createNewFile(); 
				FileOutputStream fStream =  new FileOutputStream(saveFile);
				fStream.write(buf.array());
				fStream.close();
				
				if(tc.isTutorial()){
					// Only after a successful tutorial save does the tutorial move on to its next
					// step's dialog.
					tc.onPrepareDialog(tc.getCurrentStep()+1);
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				mBeatItems.clear();
				buf.clear();
			}

		}
	}
	
	public void deleteBeatFile(String path){
		File f = new File(path);
		if(f.exists()){
			f.delete();
		}
	}
}
