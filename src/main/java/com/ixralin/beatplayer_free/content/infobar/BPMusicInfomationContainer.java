/*
 * Play-info bar that shows the title and artist of a track read from the music content provider.
 * On inflation it asks the activity's content controller for the current play position and fills
 * itself; updateContent can be called again with another position.
 */
package com.ixralin.beatplayer_free.content.infobar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.item.BPMusicItem;
import com.ixralin.beatplayer_free.manager.BPDataBaseManager;

public class BPMusicInfomationContainer extends LinearLayout 
{
	public BPMusicInfomationContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		
		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		
		updateContent(controller.getCurrentPlayPosition());
	}
	
	public void updateContent(int pos)
	{
		TextView tv_Title = (TextView) findViewById(R.id.musictitle);
		TextView tv_Artist = (TextView) findViewById(R.id.playinfobar_artist);
			
		// Unlike the detail screen, no tutorial item is substituted here, and a null row leaves
		// the previous title and artist showing.
		BPMusicItem item = BPDataBaseManager.getMusicItem(getContext(),
				com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms.CONTENT_URI, pos);
		
		if(item != null)
		{
			tv_Title.setText(item.getTitle());
			tv_Artist.setText(item.getArtistName());
		}
	}
}
