/*
 * Immutable holder for one track's album, artist, title, display name and beat name, filled from a
 * database row. The beat name is whatever the caller passes, and the database manager's lookups
 * pass "None".
 */
package com.ixralin.beatplayer_free.item;

public class BPMusicItem {

  private String mAlbumName;
  private String mArtistName;
  private String mTitleName;
  private String mDisplayName;
  private String mBeatName;

  public BPMusicItem(String album,String artist,String title,String displayName,String beatname){
    mAlbumName = album;
    mArtistName = artist;
    mTitleName = title;
    mDisplayName = displayName;
    mBeatName = beatname;
  }

  public String getAlbumName(){
    return mAlbumName;
  }
  public String getArtistName(){
    return mArtistName;
  }
  public String getTitle(){
    return mTitleName;
  }
  public String getDisPlayName(){
    return mDisplayName;
  }
  public String getBeatName(){
    return mBeatName;
  }
}
