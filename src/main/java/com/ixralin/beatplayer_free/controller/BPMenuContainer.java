/*
 * Top menu bar that switches the content area between the instrument screens, the music list, the
 * beat list and a detail view, and drives the list edit buttons. onClick turns each mode button
 * into a mode constant, marks it through setFocus and hands it to the controller's onActiveView.
 * The add, delete and all buttons instead act directly on the current list content and return
 * early. The changeTo methods show or hide two button groups and redraw the shuffle and repeat
 * icons from the pref_repeat and pref_shuffle values that BPPlayModeControlContainer stores. The
 * hosting Context must be the BeatPlayer activity.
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
import com.ixralin.beatplayer_free.content.beat.BPBeatContainer;
import com.ixralin.beatplayer_free.content.music.BPMusicContainer;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;
import com.ixralin.beatplayer_free.util.BPUtils;

public class BPMenuContainer extends LinearLayout implements View.OnClickListener {
    
    private static final String TAG = "TopContainer";
    
    /**
     * Shuffle and repeat get no listener here; this class only swaps their images to match the
     * current menu style.
     */
    private ImageButton mBtnShuffle;
    private ImageButton mBtnRepeat;
    /**
     * The six mode buttons: setFocus marks at most one of them as selected, and onClick maps each
     * to a content mode.
     */
    private ImageButton mBtnPiano;
    private ImageButton mBtnDrum;
    private ImageButton mBtnHarmonica;
    private ImageButton mBtnFunny;
    
    private ImageButton mBtnMusic;
    private ImageButton mBtnBeat;
    
    /**
     * Edit buttons for the lists; their selected state marks the active edit mode, and setFocus
     * clears all three on every mode change.
     */
    private ImageButton mBtnAdd;
    private ImageButton mBtnDel;
    private ImageButton mBtnAll;
    
    /**
     * At most one of these two groups is visible at a time: the instrument set for the instrument
     * and detail modes, the music set for the two list modes.
     */
    private LinearLayout mInstrumentMenuSet;
    private LinearLayout mMusicMenuSet;

    public BPMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        mInstrumentMenuSet = (LinearLayout) this.findViewById(R.id.btnset_menu_snd_effects);
        mMusicMenuSet = (LinearLayout) this.findViewById(R.id.btnset_menu_music_set);
        
        mBtnShuffle = (ImageButton) this.findViewById(R.id.btn_menu_shuffle);
        mBtnRepeat = (ImageButton) this.findViewById(R.id.btn_menu_repeat);
        mBtnPiano = (ImageButton) this.findViewById(R.id.btn_menu_piano);
        mBtnDrum = (ImageButton) this.findViewById(R.id.btn_menu_drum);
        mBtnHarmonica = (ImageButton) this.findViewById(R.id.btn_menu_harmonica);
        mBtnFunny = (ImageButton) this.findViewById(R.id.btn_menu_funny);
        
        mBtnMusic = (ImageButton) this.findViewById(R.id.btn_menu_music_list);
        mBtnBeat = (ImageButton) this.findViewById(R.id.btn_menu_beat_list);
        
        mBtnAdd = (ImageButton) this.findViewById(R.id.btn_menu_music_add);
        mBtnDel = (ImageButton) this.findViewById(R.id.btn_menu_music_del);
        mBtnAll = (ImageButton) this.findViewById(R.id.btn_menu_music_all);
        
        mBtnPiano.setOnClickListener(this);
        mBtnDrum.setOnClickListener(this);
        mBtnHarmonica.setOnClickListener(this);
        mBtnFunny.setOnClickListener(this);
        mBtnMusic.setOnClickListener(this);
        mBtnBeat.setOnClickListener(this);
        
        mBtnAdd.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mBtnAll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Piano is the fallback, so an id that no case below matches would activate the piano
        // screen.
        int mode = BPContentController.MODE_INSTRUMENT_PIANO;
        
        BPContentController contentController = ((BeatPlayer)getContext()).getViewController();
        View content = contentController.getContent();
        // Read before the switch; the edit cases use it to decide which container type the current
        // content can be cast to.
        int currentContentMode = contentController.getCurrentMode();
        BPTutorialContainer tutorialContainer = contentController.getTutorialContainer();
                
        switch (id) {
        case R.id.btn_menu_piano:
            mode = BPContentController.MODE_INSTRUMENT_PIANO;
            break;
        case R.id.btn_menu_drum:
            mode = BPContentController.MODE_INSTRUMENT_DRUM;
            break;
        case R.id.btn_menu_harmonica:
            mode = BPContentController.MODE_INSTRUMENT_HARMONICA;
            break;
        case R.id.btn_menu_funny:
            // In the tutorial, opening the funny instrument clears the highlight, and at the
            // PLAYBEAT step it shows the tutorial again for 1000 ms (1 s).
            if(tutorialContainer.isTutorial()) {
                tutorialContainer.initTutorialFocus(false);
                
                if(tutorialContainer.getCurrentStep() == BPTutorialContainer.TUTORIAL_STEP_PLAYBEAT) {
                    tutorialContainer.show(1000L);
                }
            }
            
            mode = BPContentController.MODE_INSTRUMENT_FUNNY;
            break;
        case R.id.btn_menu_music_list:
            // The list buttons only clear the tutorial highlight; they do not advance the tutorial
            // step here.
            if(tutorialContainer.isTutorial()) {
                tutorialContainer.initTutorialFocus(false);
            }
            
            mode = BPContentController.MODE_MUSIC_LIST;
            break;
        case R.id.btn_menu_beat_list:
            if(tutorialContainer.isTutorial()) {
                tutorialContainer.initTutorialFocus(false);
            }
            
            mode = BPContentController.MODE_BEAT_LIST;
            break;
        // Edit mode
        case R.id.btn_menu_music_add:
            // The cast is guarded by the current mode, so add only affects the music list; in any
            // other mode only the button highlight changes.
            if(currentContentMode == BPContentController.MODE_MUSIC_LIST) {
                ((BPMusicContainer) content).setListMode(BPMusicContainer.MODE_MUSIC_ADD_LIST);    
            }
            
            // Add and delete are exclusive: selecting one clears the other and the all button. The
            // early return skips the mode switch below.
            mBtnAdd.setSelected(true);
            mBtnDel.setSelected(false);
            mBtnAll.setSelected(false);
            return;
        case R.id.btn_menu_music_del:
            // Delete works in both lists, using each container type's own delete list mode
            // constant.
            if(currentContentMode == BPContentController.MODE_MUSIC_LIST) {
                ((BPMusicContainer) content).setListMode(BPMusicContainer.MODE_MUSIC_DEL_LIST);    
            } else if (currentContentMode == BPContentController.MODE_BEAT_LIST) {
                ((BPBeatContainer) content).setListMode(BPBeatContainer.MODE_BEAT_DEL_LIST);
            }
            
            mBtnAdd.setSelected(false);
            mBtnDel.setSelected(true);
            mBtnAll.setSelected(false);
            return;
        case R.id.btn_menu_music_all:
            // Check-all only reaches the music list and leaves the add, delete and all highlights
            // as they were.
            if(currentContentMode == BPContentController.MODE_MUSIC_LIST) {
                ((BPMusicContainer) content).setCheckAll();    
            }
            
            return;
        default:
            break;
        }
        
        // Pressing the button of the active mode switches to the detail view
        if(mode == currentContentMode) {
            // From the detail view, the same button returns to its own mode, because mode then
            // differs from MODE_MUSIC_DETAIL; for example, pressing drum while in detail opens the
            // drum screen again.
            mode = BPContentController.MODE_MUSIC_DETAIL;
        }
        
        // The button highlight and menu layout are updated before the controller swaps the content
        // view.
        setFocus(mode);

        contentController.onActiveView(mode);       
    }
         
    /**
     * Let other code set the highlight of the all, add and delete buttons directly, without going
     * through onClick.
     */
    public void setBtnAllFocus(boolean selected) {
        mBtnAll.setSelected(selected);
    }
    
    public void setBtnAddFocus(boolean selected) {
        mBtnAdd.setSelected(selected);
    }
    
    public void setBtnDelFocus(boolean selected) {
        mBtnDel.setSelected(selected);
    }

    /**
     * Selects at most one of the six mode buttons, or none for the detail view, and always clears
     * the three edit buttons. Only the funny, detail and list modes also switch the menu group.
     * Piano, drum and harmonica leave the visible group as it was, so changeMenu is what shows the
     * instrument group for those three. An unknown mode changes no mode button but still clears
     * the edit buttons.
     */
    public void setFocus(int mode) {
                
        switch (mode) {
        case BPContentController.MODE_INSTRUMENT_PIANO:
            mBtnPiano.setSelected(true);
            mBtnDrum.setSelected(false);
            mBtnHarmonica.setSelected(false);
            mBtnFunny.setSelected(false);
            mBtnMusic.setSelected(false);
            mBtnBeat.setSelected(false);
            break;
        case BPContentController.MODE_INSTRUMENT_DRUM:
            mBtnPiano.setSelected(false);
            mBtnDrum.setSelected(true);
            mBtnHarmonica.setSelected(false);
            mBtnFunny.setSelected(false);
            mBtnMusic.setSelected(false);
            mBtnBeat.setSelected(false);
            break;
        case BPContentController.MODE_INSTRUMENT_HARMONICA:
            mBtnPiano.setSelected(false);
            mBtnDrum.setSelected(false);
            mBtnHarmonica.setSelected(true);
            mBtnFunny.setSelected(false);
            mBtnMusic.setSelected(false);
            mBtnBeat.setSelected(false);
            break;
        case BPContentController.MODE_INSTRUMENT_FUNNY:
            mBtnPiano.setSelected(false);
            mBtnDrum.setSelected(false);
            mBtnHarmonica.setSelected(false);
            mBtnFunny.setSelected(true);
            mBtnMusic.setSelected(false);
            mBtnBeat.setSelected(false);
            changeToInstrumentMenu();
            break;
        case BPContentController.MODE_MUSIC_DETAIL:
            mBtnPiano.setSelected(false);
            mBtnDrum.setSelected(false);
            mBtnHarmonica.setSelected(false);
            mBtnFunny.setSelected(false);
            mBtnMusic.setSelected(false);
            mBtnBeat.setSelected(false);
            changeToDetailMenu();
            break;
        case BPContentController.MODE_MUSIC_LIST:
            mBtnPiano.setSelected(false);
            mBtnDrum.setSelected(false);
            mBtnHarmonica.setSelected(false);
            mBtnFunny.setSelected(false);
            mBtnMusic.setSelected(true);
            mBtnBeat.setSelected(false);
            changeToMusicListMenu();
            break;
        case BPContentController.MODE_BEAT_LIST:
            mBtnPiano.setSelected(false);
            mBtnDrum.setSelected(false);
            mBtnHarmonica.setSelected(false);
            mBtnFunny.setSelected(false);
            mBtnMusic.setSelected(false);
            mBtnBeat.setSelected(true);
            changeToBeatListMenu();
            break;
        default:
            break;
        }
        
        // Leaving or re-entering any mode ends an add or delete selection.
        mBtnAdd.setSelected(false);
        mBtnDel.setSelected(false);
        mBtnAll.setSelected(false);     
    }
    
    /**
     * Only swaps the visible group and icons for a mode, without touching any selected state; all
     * four instrument modes share the instrument group.
     */
    public void changeMenu(int mode) {
        switch (mode) {
        case BPContentController.MODE_INSTRUMENT_PIANO:
        case BPContentController.MODE_INSTRUMENT_DRUM:
        case BPContentController.MODE_INSTRUMENT_HARMONICA:
        case BPContentController.MODE_INSTRUMENT_FUNNY:
            changeToInstrumentMenu();
            break;
            
        case BPContentController.MODE_MUSIC_DETAIL:
            changeToDetailMenu();
            break;
        case BPContentController.MODE_MUSIC_LIST:
            changeToMusicListMenu();
            break;
        case BPContentController.MODE_BEAT_LIST:
            changeToBeatListMenu();
            break;
        default:
            break;
        }               
    }
    
    /**
     * Instrument group only; the icons are not redrawn, so they keep whatever style the last list
     * or detail change set.
     */
    private void changeToInstrumentMenu() {
        mInstrumentMenuSet.setVisibility(View.VISIBLE);
        mMusicMenuSet.setVisibility(View.GONE);
    }
    
    /**
     * Same visibility as the instrument menu, plus the music-style icons. A preference value
     * outside the known constants leaves that icon unchanged.
     */
    private void changeToDetailMenu() {
        mInstrumentMenuSet.setVisibility(View.VISIBLE);
        mMusicMenuSet.setVisibility(View.GONE);
        
        // Both values are written by BPPlayModeControlContainer, so these icons follow the last
        // shuffle and repeat choice.
        int repeatMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_repeat");
        int shuffleMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_shuffle");
        
        if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_OFF) {
            mBtnRepeat.setImageResource(R.drawable.menu_repeat_none);
        } else if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_ONE) {
            mBtnRepeat.setImageResource(R.drawable.menu_repeat_one);
        } else if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_ALL) {
            mBtnRepeat.setImageResource(R.drawable.menu_repeat_all);
        }
        
        if(shuffleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_OFF) {
            mBtnShuffle.setImageResource(R.drawable.menu_shuffle_off);
        } else if(shuffleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_ON) {
            mBtnShuffle.setImageResource(R.drawable.menu_shuffle_on);
        }
        
        mBtnAdd.setImageResource(R.drawable.menu_add);
        mBtnDel.setImageResource(R.drawable.menu_delete);
        mBtnAll.setImageResource(R.drawable.menu_all);
        mBtnMusic.setImageResource(R.drawable.menu_music_list);
        mBtnBeat.setImageResource(R.drawable.menu_music_beat_list);
    }
    
    /**
     * Shows the music group and draws every shared button in the music style, with the same images
     * as the detail menu.
     */
    private void changeToMusicListMenu() {
        mInstrumentMenuSet.setVisibility(View.GONE);
        mMusicMenuSet.setVisibility(View.VISIBLE);
        
        int repeatMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_repeat");
        int shuffleMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_shuffle");
        
        if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_OFF) {
            mBtnRepeat.setImageResource(R.drawable.menu_repeat_none);
        } else if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_ONE) {
            mBtnRepeat.setImageResource(R.drawable.menu_repeat_one);
        } else if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_ALL) {
            mBtnRepeat.setImageResource(R.drawable.menu_repeat_all);
        }
        
        if(shuffleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_OFF) {
            mBtnShuffle.setImageResource(R.drawable.menu_shuffle_off);
        } else if(shuffleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_ON) {
            mBtnShuffle.setImageResource(R.drawable.menu_shuffle_on);
        }
        
        mBtnAdd.setImageResource(R.drawable.menu_add);
        mBtnDel.setImageResource(R.drawable.menu_delete);
        mBtnAll.setImageResource(R.drawable.menu_all);
        mBtnMusic.setImageResource(R.drawable.menu_music_list);
        mBtnBeat.setImageResource(R.drawable.menu_music_beat_list);
    }
    
    /**
     * Beat list counterpart: the music group is visible, with beat-style images for every shared
     * button; the all button gets the send image here.
     */
    private void changeToBeatListMenu() {
        mInstrumentMenuSet.setVisibility(View.GONE);
        mMusicMenuSet.setVisibility(View.VISIBLE);
        
        int repeatMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_repeat");
        int shuffleMode = BPUtils.SharedPreferenceUtils.getSharedPreference(getContext(), "pref_shuffle");
        
        if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_OFF) {
            mBtnRepeat.setImageResource(R.drawable.menu_beat_repeat_none);
        } else if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_ONE) {
            mBtnRepeat.setImageResource(R.drawable.menu_beat_repeat_one);
        } else if(repeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_ALL) {
            mBtnRepeat.setImageResource(R.drawable.menu_beat_repeat_all);
        }
        
        if(shuffleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_OFF) {
            mBtnShuffle.setImageResource(R.drawable.menu_beat_shuffle_off);
        } else if(shuffleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_ON) {
            mBtnShuffle.setImageResource(R.drawable.menu_beat_shuffle_on);
        }
        
        mBtnAdd.setImageResource(R.drawable.menu_beat_add);
        mBtnDel.setImageResource(R.drawable.menu_beat_delete);
        mBtnAll.setImageResource(R.drawable.menu_beat_send);
        mBtnMusic.setImageResource(R.drawable.menu_beat_music_list);
        mBtnBeat.setImageResource(R.drawable.menu_beat_beat_list);
    }
}
