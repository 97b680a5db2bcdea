/*
 * Immutable record of one beat: the playback position when it was recorded, and the type and index
 * later handed to the sound player.
 */
package com.ixralin.beatplayer_free.item;

public class BPBeatPlayItem{
	private static final String TAG = "BPBeatPlayItem";
	private int mTime;
	private int mType;
	private int mIndex;
	
	public BPBeatPlayItem(int time,int type,int index){
		mTime = time;
		mType = type;
		mIndex = index;
	}
	
	public int getTime(){
		return mTime;
	}
	
	public int getType(){
		return mType;
	}
	
	public int getIndex(){
		return mIndex;
	}
}
