package com.ixralin.beatplayer_free.item;

/**
 * One beat file of the beat list: its file name and the folder it lies in.
 */
public class BPBeatItem {
	private String mName;
	private String mPath;

	public BPBeatItem(String name, String path) {
		mName = name;
		mPath = path;
	}

	public String getName() {
		return mName;
	}

	public String getPath() {
		return mPath;
	}
}
