/*
 * Keeps a speaker button and a volume seek bar in step with the music stream volume and passes
 * user changes on to the content controller. At inflation the bar is set from the current
 * music-stream level; a drag sends its value only when the touch ends, and a tap on the speaker
 * asks the controller to toggle mute. The hosting context must be the BeatPlayer activity, because
 * both handlers cast to it to reach the controller.
 */
package com.ixralin.beatplayer_free.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;

public class BPVolumeControlContainer extends LinearLayout implements
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	public BPVolumeControlContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		ImageButton btnSpk = (ImageButton) findViewById(R.id.btn_speaker);
		SeekBar volBar = (SeekBar) findViewById(R.id.media_volume);
		// Reads the current music-stream level so the bar starts there rather than at its layout
		// default.
		int volume = ((AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		changeVolumeBar(volume);

		btnSpk.setOnClickListener(this);
		volBar.setOnSeekBarChangeListener(this);
	}
	
	/**
	 * Sets the bar to volume and chooses the speaker-off icon only at 0; any other value shows
	 * speaker-on. The views are looked up on each call, so this works only after inflation.
	 */
	public void changeVolumeBar(int volume) {
		SeekBar volBar = (SeekBar) findViewById(R.id.media_volume);
		volBar.setProgress(volume);
		
		ImageButton btn_speaker = (ImageButton)findViewById(R.id.btn_speaker);
		if (volume == 0)
			btn_speaker.setImageResource(R.drawable.btn_speakeroff);
		else
			btn_speaker.setImageResource(R.drawable.btn_speakeron);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		BPContentController contentController = ((BeatPlayer) getContext())
				.getViewController();
		// Progress during a drag is ignored because onProgressChanged is empty, so only the value
		// at release reaches setVolume.
		int volume = seekBar.getProgress();
		contentController.setVolume(volume);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_speaker:
			BPContentController contentController = ((BeatPlayer) getContext())
					.getViewController();
			contentController.toggleMute();
			break;
		}
	}
}
