/*
 * Preloads all instrument samples into one SoundPool and plays them by category and index, passing
 * each hit to the beat recorder when recording is on. The constructor queues every resource on a
 * low-priority background thread in a fixed order: piano, drum, harmonica, then funny. playSound
 * turns a category-relative index back into a pool sound ID by adding the lengths of the arrays
 * loaded before that category, so array order and load order must stay in step. While the media
 * controller reports recording, each played sound is also handed to the beat item manager as a
 * track and index pair.
 */
package com.ixralin.beatplayer_free.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.controller.BPMediaControlContainer;
import com.ixralin.beatplayer_free.manager.BPBeatItemManager;

public class BPSoundManager {
	
	
	/**
	 * Category codes passed to playSound; the same value is used as the track ID given to the
	 * recorder.
	 */
	public static final int PIANO = 0;
	public static final int DRUM = 1;
	public static final int HARMONICA = 2;
	public static final int FUNNY = 3;

	
	/**
	 * Single pool holding every sample; playSound assumes its sound IDs are handed out in load
	 * order starting at 1.
	 */
	private SoundPool mSoundPool;
	
	private static final String TAG = "BPSoundManager";
	
	private int[] mFunnyResId = {
			R.raw.funny00, R.raw.funny01, R.raw.funny02, R.raw.funny03,
			R.raw.funny04, R.raw.funny05, R.raw.funny06, R.raw.funny07,
			R.raw.funny08, R.raw.funny09
	};
	
	private int[] mDrumResId = {
			R.raw.drum00, R.raw.drum01, R.raw.drum02, R.raw.drum03, 
			R.raw.drum04, R.raw.drum05, R.raw.drum06, R.raw.drum07
	};
	
	private int[] mHarmonicaResId = {
			R.raw.harmonica00, R.raw.harmonica01, R.raw.harmonica02, R.raw.harmonica03, 
			R.raw.harmonica04, R.raw.harmonica05, R.raw.harmonica06, R.raw.harmonica07, 
			R.raw.harmonica08, R.raw.harmonica09, R.raw.harmonica10, R.raw.harmonica11, 
			R.raw.harmonica12, R.raw.harmonica13, R.raw.harmonica14, R.raw.harmonica15
	};

	/**
	 * 60 piano samples, 25 b entries followed by 35 w entries, so piano index 25 selects
	 * piano_w00.
	 */
	private int[] mPianoResId = {
			R.raw.piano_b00, R.raw.piano_b01, R.raw.piano_b02, R.raw.piano_b03, 
			R.raw.piano_b04, R.raw.piano_b05, R.raw.piano_b06, R.raw.piano_b07, 
			R.raw.piano_b08, R.raw.piano_b09, R.raw.piano_b10, R.raw.piano_b11, 
			R.raw.piano_b12, R.raw.piano_b13, R.raw.piano_b14, R.raw.piano_b15, 
			R.raw.piano_b16, R.raw.piano_b17, R.raw.piano_b18, R.raw.piano_b19, 
			R.raw.piano_b20, R.raw.piano_b21, R.raw.piano_b22, R.raw.piano_b23, 
			R.raw.piano_b24,

			R.raw.piano_w00, R.raw.piano_w01, R.raw.piano_w02, R.raw.piano_w03, R.raw.piano_w04, 
			R.raw.piano_w05, R.raw.piano_w06, R.raw.piano_w07, R.raw.piano_w08, R.raw.piano_w09, 
			R.raw.piano_w10, R.raw.piano_w11, R.raw.piano_w12, R.raw.piano_w13, R.raw.piano_w14, 
			R.raw.piano_w15, R.raw.piano_w16, R.raw.piano_w17, R.raw.piano_w18, R.raw.piano_w19, 
			R.raw.piano_w20, R.raw.piano_w21, R.raw.piano_w22, R.raw.piano_w23, R.raw.piano_w24,
			R.raw.piano_w25, R.raw.piano_w26, R.raw.piano_w27, R.raw.piano_w28, R.raw.piano_w29,
			R.raw.piano_w30, R.raw.piano_w31, R.raw.piano_w32, R.raw.piano_w33, R.raw.piano_w34

	};
	
	public BPSoundManager(Context context){
		// Allows up to five simultaneous streams on the music stream; the final 0 is the
		// sample-rate-converter quality argument.
		mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		
		Thread readSoundThread = new Thread(){

			@Override
			public void run() {
				super.run();
				
				// This load order fixes the pool IDs: piano 1-60, drum 61-68, harmonica 69-84,
				// funny 85-94.
				for(int resId : mPianoResId){
					mSoundPool.load(context, resId, 1);
				}
				
				for(int resId : mDrumResId){
					mSoundPool.load(context, resId, 1);

				}
				
				for(int resId : mHarmonicaResId){
					mSoundPool.load(context, resId, 1);

				}
				
				for(int resId : mFunnyResId){
					mSoundPool.load(context, resId, 1);
				}
			}
		};
		// Loading runs off the calling thread at minimum priority, so the constructor returns
		// before the samples are loaded.
		readSoundThread.setPriority(Thread.MIN_PRIORITY);
		readSoundThread.start();
		
	}
	
	/**
	 * soundIndex must lie within the chosen category's array, or the computed ID lands in the next
	 * category.
	 */
	public synchronized void playSound(Context context, int category, int soundIndex){
		
		int soundId = 0;
		int trackId = 0;
		// An unknown category leaves soundId and trackId both at 0.
		switch(category){
		
		case PIANO:
			soundId = soundIndex + 1;	//soundpool starts from 1
			trackId = PIANO;
			break;
			
		case DRUM:
			// Example: DRUM index 3 gives 3 + 1 + 60 = 64.
			soundId = soundIndex +1 + mPianoResId.length;
			trackId = DRUM;

			break;
			
		case HARMONICA:
			soundId = soundIndex +1 + mPianoResId.length + mDrumResId.length;
			trackId = HARMONICA;
			break;
			
		case FUNNY:
			// Example: FUNNY index 9 gives 9 + 1 + 60 + 8 + 16 = 94, the last sample loaded.
			soundId = soundIndex +1 + mPianoResId.length + mDrumResId.length + mHarmonicaResId.length;
			trackId = FUNNY;
			break;
		}
		
		// Full volume on both channels, priority 0, no looping and normal playback rate.
		mSoundPool.play(soundId, 1, 1, 0, 0, 1);
		
		// A null context plays without recording; a non-null one must be the BeatPlayer activity
		// because of the cast.
		if(context != null){
			BPContentController vc = ((BeatPlayer)context).getViewController();
			BPMediaControlContainer mc = vc.getMediaController();
			if(mc.isRecording() == true){
				BPBeatItemManager beatItemManager = vc.getBeatItemManager();
				// Records the category and the category-relative index, not the pool sound ID.
				beatItemManager.record(trackId, soundIndex);
			}
		}


	}
}
