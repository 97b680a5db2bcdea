/*
 * Detail screen for the playing track: a custom layout that, once inflated, wires its seek bar and
 * tutorial button to itself and fills in the album art, track text and play times from the state
 * held by the activity's content controller. The controller is reached through the context, which
 * must be the BeatPlayer activity. The public update methods can be called again later to refresh
 * the same views. Dragging the seek bar calls the controller's stopSeek when the touch starts and
 * hands the chosen position back when it ends.
 */
package com.ixralin.beatplayer_free.content.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.item.BPMusicItem;
import com.ixralin.beatplayer_free.manager.BPDataBaseManager;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;
import com.ixralin.beatplayer_free.tutorial.BPTutorialPreference;
import com.ixralin.beatplayer_free.util.BPUtils;

public class BPDetailContainer extends RelativeLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

	private static final String TAG = "BPDetailContainer";
	
	public BPDetailContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		SeekBar seekBar = (SeekBar)findViewById(R.id.media_progressbar);
		seekBar.setOnSeekBarChangeListener(this);
		
		ImageButton tutorial = (ImageButton) findViewById(R.id.tutorial_img);
		tutorial.setOnClickListener(this);
		
		TextView totalTime = (TextView) findViewById(R.id.total_playtime);
		TextView currentTime = (TextView) findViewById(R.id.current_playtime);
		
		// The seek bar and time labels start from the controller's previous seek values rather
		// than from zero, so the screen opens at the same track and time.
		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		int pos = controller.getCurrentPlayPosition();
		int seekBarDuration = controller.getPreviousSeekBarDuration();
		int seekBarPosition = controller.getPreviousSeekBarPosition();
		
		totalTime.setText(BPUtils.convertTimeToString(seekBarDuration));
		currentTime.setText(BPUtils.convertTimeToString(seekBarPosition));
		
		long id = controller.getCurrentPlayAlbumId();
		setAlbumIcon(id);
		
		updateContent(pos);
		updateSeekBar(seekBarDuration, seekBarPosition);
	}
	
	public void setAlbumIcon(final long id) {
		
		final ImageView albumIcon = (ImageView)findViewById(R.id.media_img);
		final ImageView albumIconShadow = (ImageView)findViewById(R.id.media_img_shadow);
		
		// An id of -1 changes nothing, so both images keep whatever they last showed.
		if(id != -1)
		{
			Uri albumArtUri = BPDataBaseManager.getAlbumArtUri(getContext(), id);
			// Art that is missing or cannot be decoded leaves no drawable, and the default is shown.
			albumIcon.setImageURI(albumArtUri);
			if(albumArtUri != null && albumIcon.getDrawable() != null)
			{
				
				BitmapDrawable img = (BitmapDrawable)albumIcon.getDrawable();
				Bitmap bitImg = img.getBitmap();
				
				// Flipped and squashed copy of the album art used as its reflection
				Matrix mat = new Matrix();
				mat.postRotate(180 );
				mat.postScale(-1, 0.37f);
				
				// With a 200 by 200 bitmap the matrix yields a 200 by 74 image, since only the
				// height is scaled by 0.37; filtering is on to smooth the squashed copy.
				Bitmap bitShadow = Bitmap.createBitmap(bitImg, 0, 0, bitImg.getWidth(), 
						bitImg.getHeight(), mat, true); 
				
				albumIconShadow.setImageBitmap(bitShadow);
			}
			else
			{	
				albumIcon.setImageResource(R.drawable.album_default);
				albumIconShadow.setImageResource(R.drawable.album_default_shadow);
			}
		}
	}
	
	/**
	 * Fills the four text fields for the track at pos; during the tutorial the tutorial's own item
	 * is shown and pos is ignored. A null item leaves the fields as they were.
	 */
	public void updateContent(int pos) {
		TextView tv_Folder = (TextView) findViewById(R.id.tv_album);
		TextView tv_Artist = (TextView) findViewById(R.id.tv_artist);
		TextView tv_Title = (TextView) findViewById(R.id.tv_title);
		TextView tv_Beat = (TextView) findViewById(R.id.tv_beat);
		
		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		BPTutorialContainer tc = controller.getTutorialContainer();
		
		BPMusicItem item;
		
		if(tc.isTutorial() == true)
		{
			item = BPTutorialPreference.getMusicItem(getContext());
		}
		else
		{
			item = BPDataBaseManager.getMusicItem(getContext(),
					com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms.CONTENT_URI, pos);
		}
		
		if(item != null) {
			tv_Folder.setText(item.getAlbumName());
			tv_Artist.setText(item.getArtistName());
			tv_Title.setText(item.getDisPlayName());
			tv_Beat.setText(item.getBeatName());
		}
	}
	
	/**
	 * max and pos share one unit, so the bar's progress and the two labels stay in step; both
	 * labels are rewritten on every call.
	 */
	public void updateSeekBar(int max, int pos) {
		SeekBar seekBar = (SeekBar) findViewById(R.id.media_progressbar);
	    seekBar.setMax(max);
	    seekBar.setProgress(pos);

	    TextView totalTime = (TextView) findViewById(R.id.total_playtime);
		TextView currentTime = (TextView) findViewById(R.id.current_playtime);
	    
	    totalTime.setText(BPUtils.convertTimeToString(max));
	    currentTime.setText(BPUtils.convertTimeToString(pos));
	}

	/**
	 * Left empty, so this class issues no seek while dragging; the position is applied only when
	 * the touch ends.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) 
	{
		
	}

	/**
	 * Runs as a pair with onStopTrackingTouch for each drag: stopSeek is called as the drag
	 * starts, and the final progress is passed on release.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) 
	{
		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		controller.stopSeek();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) 
	{
		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		int pos = seekBar.getProgress();
		controller.setSeekPlayPosition(pos);
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch(id)
		{
		// The tutorial button is the only view registered with this listener, so any other id
		// falls through and does nothing.
		case R.id.tutorial_img:
		{
			BPContentController controller = ((BeatPlayer)getContext()).getViewController();
			BPTutorialContainer tutorialContainer = controller.getTutorialContainer();
			tutorialContainer.startTutorial();
			break;
		}
		}
	}
}
