/*
 * Replays a saved beat file in time with the music through a handler message loop. play(path)
 * loads the file into BPBeatPlayItem entries and starts a search. MSG_SERCH_INDEX scans from an
 * index for the first beat later than the current seek position. MSG_PLAY_INDEX waits in 1 ms
 * steps until the position reaches that beat, plays it through the shared sound manager, and then
 * searches again from the next index. While paused, both loops re-post themselves every 10 ms;
 * stop and onDestroy remove the pending messages.
 */
package com.ixralin.beatplayer_free.manager;

import android.os.Handler;
import android.os.Message;

import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.item.BPBeatPlayItem;
import com.ixralin.beatplayer_free.service.BPMusicPlayBackService;
import com.ixralin.beatplayer_free.sound.BPSoundManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class BPBeatSoundController{
  private static final String TAG = "BPBeatSoundController";
  
  private static final int MSG_SERCH_INDEX = 0;
  private static final int MSG_PLAY_INDEX = 1;
  private static final int MSG_SET_PAUSE = 2;

  private BPMusicPlayBackService mService;
  /**
   * Copied from the static field when this object is built, so later changes to that field are not
   * seen here.
   */
  private BPSoundManager mSoundManager = BPContentController.sSoundManager;
  private ArrayList<BPBeatPlayItem> mPlayItems = new ArrayList<BPBeatPlayItem>();

  private boolean mIsPause = false;
  
  public BPBeatSoundController(BPMusicPlayBackService service){
    mService = service;
  }  

  public void play(String path) {
    // While paused, or with a null path, nothing is loaded. A queued message clears the pause
    // flag, so a loop still waiting on it resumes from its current index.
    if(mIsPause || path == null){
      mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_PAUSE,false));
    }
    else{
      // A file that cannot be read leaves no beats, rather than the previous file's.
      mPlayItems.clear();
      try {
        File beatFile = new File(path);
        FileInputStream data = new FileInputStream(beatFile);
        ByteBuffer buf = ByteBuffer.allocate((int)(beatFile.length()*8));

        data.read(buf.array());
        data.close();

        // each entry is three ints: time, type, index
        int beatDataNum =  (int)(beatFile.length()/3/4);

        String[] pathParts = path.split("/");
        String fileName = pathParts[pathParts.length-1];
        int extensionStart = fileName.lastIndexOf(".");
        String beatName = fileName.substring(0, extensionStart);

        mPlayItems.clear();
        buf.rewind();
        // A 60-byte file gives 60/3/4 = 5 entries, each read as time, type, index. Trailing bytes
        // short of a full 12 are ignored.
        for(int i=0;i<beatDataNum;i++){
          BPBeatPlayItem playData = new BPBeatPlayItem(buf.getInt(),buf.getInt(),buf.getInt());
          mPlayItems.add(playData);
        }
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      } 
      catch (IOException e) {
        e.printStackTrace();
      }
      mIsPause = false;
      // sendEmptyMessage carries arg1 0, so the scan starts from the first beat.
      mHandler.sendEmptyMessage(MSG_SERCH_INDEX);
    }
  }

  public void onDestroy() {
    mHandler.removeMessages(MSG_SERCH_INDEX);
    mHandler.removeMessages(MSG_PLAY_INDEX);
  }

  public void stop() {
    mHandler.removeMessages(MSG_SERCH_INDEX);
    mHandler.removeMessages(MSG_PLAY_INDEX);
    // A stopped chain is no longer paused, so the next play(path) loads its file.
    mIsPause = false;
  }

  /**
   * Only sets the flag; pending messages stay queued and keep polling every 10 ms until the flag
   * is cleared or stop removes them.
   */
  public void pause() {
    mIsPause = true;
  }
  
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {

      switch (msg.what) {
        case MSG_SERCH_INDEX:
          int index = msg.arg1;
          if(!mIsPause){
            int currentTime = mService.getMusicController().getCurrentSeekPosition();
            int time =0;
            // If no beat lies after the current position, no message is sent and the chain ends
            // until play is called again.
            for(int i = index;i<mPlayItems.size();i++){
              time = mPlayItems.get(i).getTime();
              // Strictly later: at position 500 a beat at 500 is passed over and one at 501 is
              // chosen.
              if(currentTime < time){
                mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAY_INDEX,i,0));
                break;
              }
            }
          }
          else{
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SERCH_INDEX,index, 0),10);
          }
          break;
        case MSG_PLAY_INDEX:
          index = msg.arg1;
          if(!mIsPause){
            int time = mPlayItems.get(index).getTime();
            int currentTime = mService.getMusicController().getCurrentSeekPosition();
            // Plays once the seek position has reached the beat time. For example, a beat at 1200
            // seen at 1198 re-posts itself after 1 ms and plays on the first check that reads 1200
            // or more.
            if(currentTime>=time){
              int type = mPlayItems.get(index).getType();
              int playIndex = mPlayItems.get(index).getIndex();
              mSoundManager.playSound(null, type, playIndex);
              // A following beat recorded at the same time plays next instead of being passed.
              if(index+1 < mPlayItems.size() && mPlayItems.get(index+1).getTime() == time)
                mHandler.sendMessage(mHandler.obtainMessage(MSG_PLAY_INDEX, index+1, 0));
              else
                mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SERCH_INDEX, index+1, 0),1);
            }
            else{
              mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_PLAY_INDEX, index, 0),1);
            }
          }
          else{
            sendMessageDelayed(obtainMessage(MSG_PLAY_INDEX,index, 0),10);
          }
          break;
        case MSG_SET_PAUSE:
          // obj is the Boolean that play boxed into the message.
          mIsPause = (Boolean)msg.obj;
          break;
      }
    }
  };
}
