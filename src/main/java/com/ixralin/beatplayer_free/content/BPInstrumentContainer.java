package com.ixralin.beatplayer_free.content;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ixralin.beatplayer_free.BeatPlayer;

/**
 * Base of the four instrument screens.
 */
public class BPInstrumentContainer extends LinearLayout {

	public BPInstrumentContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Plays through the controller's sound manager with the activity as context, so that a sound
	 * played while recording is recorded.
	 */
	protected void playSound(int category, int index) {
		BPContentController controller = ((BeatPlayer) getContext()).getViewController();
		controller.getSoundManager().playSound(getContext(), category, index);
	}
}
