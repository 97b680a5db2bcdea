/*
 * Media control bar of five image buttons (play, stop, next, previous, record) that sends each
 * press to the activity's content controller or, for play, to a service. The hosting Context must
 * be the BeatPlayer activity, because every handler casts getContext() to reach its
 * BPContentController. Record presses toggle the mIsRecording flag only while the controller
 * reports playback. setRecoding keeps that flag, the rec button image and the beat item manager's
 * recording state in step. Tutorial mode adds extra steps on play and record, and updateContent
 * refreshes the bar when playback state changes.
 */
package com.ixralin.beatplayer_free.controller;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.content.instrument.BPFunnyContainer;
import com.ixralin.beatplayer_free.manager.BPBeatItemManager;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;
import com.ixralin.beatplayer_free.tutorial.BPTutorialPreference;

public class BPMediaControlContainer extends LinearLayout implements View.OnClickListener {
    
    private static final String TAG = "BPMediaControllContainer";

    /**
     * Whether a recording is in progress; it starts false and only onClick's record branch and
     * setRecoding change it.
     */
    private boolean mIsRecording = false;

    public BPMediaControlContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        ImageButton btnPlay = (ImageButton) this.findViewById(R.id.btn_control_play);
        ImageButton btnStop = (ImageButton) this.findViewById(R.id.btn_control_stop);
        ImageButton btnNext = (ImageButton) this.findViewById(R.id.btn_control_next);
        ImageButton btnPrev = (ImageButton) this.findViewById(R.id.btn_control_prev);
        ImageButton btnRec = (ImageButton) this.findViewById(R.id.btn_control_rec);
        
        btnPlay.setOnClickListener(this);
        btnStop.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnRec.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        BPContentController contentController = ((BeatPlayer)getContext()).getViewController();
        BPTutorialContainer tc = contentController.getTutorialContainer();
        
        switch (id) {
        case R.id.btn_control_prev:
            contentController.prev();
            break;
        case R.id.btn_control_play:
            // Toggle play.
            Intent i = new Intent("com.ixralin.beatplayer_free.music_toggleplay");
            // Restricting the intent to this app's package means only a service in this app can
            // receive the startService request.
            i.setPackage(getContext().getPackageName());
            
            // In the tutorial, the play request carries the tutorial's media path as the media_id
            // extra. At the RECFAIL step the highlight moves on to the record button, so Rec is
            // the next expected press.
            if(tc.isTutorial()) {
                tc.initTutorialFocus(this, false);
                String path = BPTutorialPreference.getMediaPath(getContext());
                i.putExtra("media_id", path);
                
                if(tc.getCurrentStep() == BPTutorialContainer.TUTORIAL_STEP_RECFAIL) {
                    tc.setTutorialFocus(this, R.id.btn_control_rec, R.drawable.tutorial_circle_beat);
                }
            }
            
            getContext().startService(i);
            
            break;
        case R.id.btn_control_next:
            contentController.next();
            break;
        case R.id.btn_control_stop:
            contentController.stop();
            break;
        case R.id.btn_control_rec:
            // Tutorial step 6 ends at the record button: the press that starts recording clears
            // the highlight, leaves Rec touchable for the press that saves, shows the tutorial
            // for 10000 ms (10 s) and makes every item of a BPFunnyContainer clickable again.
            if(tc.isTutorial()) {
                if(tc.getCurrentStep() == BPTutorialContainer.TUTORIAL_STEP_RECFAIL && !mIsRecording) {
                    tc.initTutorialFocus(this, false);
                    v.setClickable(true);
                    
                    tc.show(10000L);
                    
                    View content = contentController.getContent();
                    
                    if(content instanceof BPFunnyContainer) {
                        ((BPFunnyContainer) content).setAllClickable(true);
                    }
                }
            }
            
            // Recording toggles only while playing: a first press sets the flag, and a second
            // saves the take through the beat item manager and clears it. Any press while stopped
            // forces the flag off.
            if (contentController.isPlaying()) {
                if (mIsRecording) {
                    mIsRecording = false;

                    BPBeatItemManager beatItemManager = contentController.getBeatItemManager();
                    beatItemManager.saveRecording();
                } else {
                    mIsRecording = true;
                }                                   
            } else {
                mIsRecording = false;
            }
            
            // Applies the final flag, so after a save setRecoding(false) also calls stopRecording,
            // right after saveRecording.
            setRecoding(mIsRecording);
            break;
        default:
            break;
        }
    }
    
    /**
     * The one place that sets the flag, the rec image and the manager's recording state together,
     * so the three cannot drift apart when recording is forced on or off.
     */
    public void setRecoding(boolean start) {
        BPContentController contentController = ((BeatPlayer) getContext()).getViewController();
        BPBeatItemManager beatItemManager = contentController.getBeatItemManager();
    
        mIsRecording = start;
        
        setRecordingImg(start);
        
        if (start) {
            beatItemManager.startRecording();
        } else {
            beatItemManager.stopRecording();
        }
    }
    
    /**
     * Takes the new playback state and swaps the play button between the pause and play images.
     * While playing, setRecoding re-applies the current flag to the manager. Afterwards, if the
     * flag is still set, the rec image stays in recording style and the manager's stopRecording is
     * called, while mIsRecording itself is left unchanged.
     */
    public void updateContent(boolean playStatus) {
        BPContentController contentController = ((BeatPlayer)getContext()).getViewController();
        BPBeatItemManager beatItemManager = contentController.getBeatItemManager();
                
        if(playStatus) {
            ((ImageButton)findViewById(R.id.btn_control_play)).setImageResource(R.drawable.control_pause);
            this.setRecoding(mIsRecording);
        } else {
            ((ImageButton)findViewById(R.id.btn_control_play)).setImageResource(R.drawable.control_play);
        }
        
        if (mIsRecording) {
            setRecordingImg(mIsRecording);
            beatItemManager.stopRecording();
        }
        
    }
    
    public void setRecordingImg(boolean recording) {
        ImageButton btnRec = (ImageButton)findViewById(R.id.btn_control_rec);

        if(recording) {
            btnRec.setImageResource(R.drawable.control_rec_a);
        } else {
            btnRec.setImageResource(R.drawable.control_rec);
        }
    }
    
    public boolean isRecording() {
        return mIsRecording;
    }
}
