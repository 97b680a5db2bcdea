/*
 * Shuffle and repeat toggle pair whose state lives in the pref_shuffle and pref_repeat shared
 * preferences rather than in fields. On inflation it reads both values and applies them. Each
 * press reads the stored value, moves to the next mode, redraws the button, writes the preference
 * and tells the content controller. BPMenuContainer reads the same preferences to redraw these
 * icons when the menu changes. The hosting Context must be the BeatPlayer activity.
 */
package com.ixralin.beatplayer_free.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.util.BPUtils;

public class BPPlayModeControlContainer extends LinearLayout implements View.OnClickListener {   
    /**
     * Stored as ints in shared preferences: shuffle has two states and repeat three, and
     * BPMenuContainer compares against these same values.
     */
    public static final int PLAYMODE_SHUFFLE_OFF = 0;
    public static final int PLAYMODE_SHUFFLE_ON = 1;

    public static final int PLAYMODE_REPEAT_OFF = 0;
    public static final int PLAYMODE_REPEAT_ONE = 1;
    public static final int PLAYMODE_REPEAT_ALL = 2;
    
    private static final String TAG = "BPPlayModeControlContainer";
    
    private ImageButton mBtnShuffle;
    private ImageButton mBtnRepeat;

    public BPPlayModeControlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mBtnRepeat = (ImageButton) this.findViewById(R.id.btn_menu_repeat);
        mBtnShuffle = (ImageButton) this.findViewById(R.id.btn_menu_shuffle);
        
        // Applying the stored values also writes them back, because setRepeatMode and
        // setShuffleMode always store the value they are given.
        int repeatMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_repeat");
        int shuffleMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_shuffle");
        
        setRepeatMode(repeatMode);
        setShuffleMode(shuffleMode);
        
        mBtnRepeat.setOnClickListener(this);
        mBtnShuffle.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();

        BPContentController contentController = ((BeatPlayer)getContext()).getViewController();
        
        switch (id) {
        case R.id.btn_menu_repeat:
            // Repeat cycles OFF (0) to ONE (1) to ALL (2) and back to OFF. A stored value outside
            // 0 to 2 matches no branch, so the press changes nothing.
            int repeatMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_repeat");
            
            if(repeatMode == PLAYMODE_REPEAT_OFF) {
                setRepeatMode(PLAYMODE_REPEAT_ONE);
                contentController.setRepeatMode(PLAYMODE_REPEAT_ONE);
            } else if(repeatMode == PLAYMODE_REPEAT_ONE) {
                setRepeatMode(PLAYMODE_REPEAT_ALL);
                contentController.setRepeatMode(PLAYMODE_REPEAT_ALL);
            } else if(repeatMode == PLAYMODE_REPEAT_ALL) {
                setRepeatMode(PLAYMODE_REPEAT_OFF);
                contentController.setRepeatMode(PLAYMODE_REPEAT_OFF);
            }
            
            break;
        case R.id.btn_menu_shuffle:
            // Shuffle flips between 0 and 1; any other stored value leaves the press without
            // effect.
            int shuffleMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_shuffle");

            if(shuffleMode == PLAYMODE_SHUFFLE_OFF) {
                setShuffleMode(PLAYMODE_SHUFFLE_ON);
                contentController.setShuffleMode(PLAYMODE_SHUFFLE_ON);
            } else if(shuffleMode == PLAYMODE_SHUFFLE_ON) {
                setShuffleMode(PLAYMODE_SHUFFLE_OFF);
                contentController.setShuffleMode(PLAYMODE_SHUFFLE_OFF);
            }
            
            break;
        default:
            break;
        }       
    }

    /**
     * Chooses the beat-styled image when the controller is on the beat list and the plain image
     * otherwise. When getViewController returns null, the music list style is used. Example:
     * repeat ONE while on the beat list gives menu_beat_repeat_one. The value is written to the
     * preference after the image is set.
     */
    private void setRepeatMode(int repeatMode) {
        int resId = 0;
        
        BPContentController controller = ((BeatPlayer) getContext()).getViewController();
        int contentMode = BPContentController.MODE_MUSIC_LIST;
        
        if(controller != null) {
            contentMode = controller.getCurrentMode();
        } 
        
        switch (repeatMode) {
        case PLAYMODE_REPEAT_OFF:
            if(contentMode == BPContentController.MODE_BEAT_LIST) {
                resId = R.drawable.menu_beat_repeat_none;
            } else {
                resId = R.drawable.menu_repeat_none;
            }
            break;
            
        case PLAYMODE_REPEAT_ONE:
            if(contentMode == BPContentController.MODE_BEAT_LIST) {
                resId = R.drawable.menu_beat_repeat_one;
            } else {
                resId = R.drawable.menu_repeat_one;
            }
            
            break;
            
        case PLAYMODE_REPEAT_ALL:
            if(contentMode == BPContentController.MODE_BEAT_LIST) {
                resId = R.drawable.menu_beat_repeat_all;
            } else {
                resId = R.drawable.menu_repeat_all;
            }
            
            break;
        default:
            break;
        }
        
        mBtnRepeat.setImageResource(resId);
        
        BPUtils.SharedPreferenceUtils.setSharedPreference(getContext(), "pref_repeat", repeatMode); 
    }
    
    /**
     * Same scheme as setRepeatMode, applied to the two shuffle states and the pref_shuffle key.
     */
    private void setShuffleMode(int shuffleMode) {
        int resId = 0;
        
        BPContentController controller = ((BeatPlayer) getContext()).getViewController();
        int contentMode = BPContentController.MODE_MUSIC_LIST;
        
        if(controller != null) {
            contentMode = controller.getCurrentMode();
        }
        
        switch (shuffleMode) {
        case PLAYMODE_SHUFFLE_OFF:
            if(contentMode == BPContentController.MODE_BEAT_LIST){
                resId = R.drawable.menu_beat_shuffle_off;
            } else {
                resId = R.drawable.menu_shuffle_off;
            }
            
            break;
        case PLAYMODE_SHUFFLE_ON:
            if(contentMode == BPContentController.MODE_BEAT_LIST) {
                resId = R.drawable.menu_beat_shuffle_on;
            } else {
                resId = R.drawable.menu_shuffle_on;
            }
            break;
        default:
            break;
        }
        
        mBtnShuffle.setImageResource(resId);
        
        BPUtils.SharedPreferenceUtils.setSharedPreference(getContext(), "pref_shuffle", shuffleMode);
    }
}
