package com.ixralin.beatplayer_free.item;

/**
 * Song row with no setters. Folder name holds the album column value, and query helpers set the
 * beat name to "None".
 */
public class BPMusicItem {

  private String mFolderName;
  private String mArtistName;
  private String mTitleName;
  private String mDPName;
  private String mBeatName;

  public BPMusicItem(String folder,String artist,String title,String dpname,String beatname){
    mFolderName = folder;
    mArtistName = artist;
    mTitleName = title;
    mDPName = dpname;
    mBeatName = beatname;
  }

  public String getFolderName(){
    return mFolderName;
  }
  public String getArtistName(){
    return mArtistName;
  }
  public String getTitle(){
    return mTitleName;
  }
  public String getDisPlayName(){
    return mDPName;
  }
  public String getBeatName(){
    return mBeatName;
  }
}
