/*
 * Runs a step-by-step tutorial as a chain of alert dialogs over the main screen. One shared dialog
 * builder is set up by onPrepareDialog for the current step. Each positive button press in onClick
 * advances mCurrentStep, prepares the next message and calls setTutorialStep. That call highlights
 * the one image button the user should press and disables the rest, starts the tutorial track, or
 * deletes the tutorial beat file. Dialogs are shown at once or through a delayed handler message
 * that first stops playback and recording. Cancelling, or confirming exit, stops media, restores
 * all image buttons, deletes the tutorial beat file and resets to the launch step.
 */
package com.ixralin.beatplayer_free.tutorial;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.controller.BPMediaControlContainer;
import com.ixralin.beatplayer_free.manager.BPBeatItemManager;

public class BPTutorialContainer extends LinearLayout implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener{
	
	private static final String TAG = "BPTutorial";
	
	/**
	 * The only message code the handler acts on; removeMessages with it drops every pending
	 * delayed show.
	 */
	private static final int MSG_SHOW_DIALOG = 0;
	
	public static final int TUTORIAL_STEP_LAUNCH = 0;
	public static final int TUTORIAL_STEP_INTRO = 1;
	public static final int TUTORIAL_STEP_GOTOPLAYMUSIC = 2;
	public static final int TUTORIAL_STEP_GOTOFUNNY = 3;
	public static final int TUTORIAL_STEP_PLAYFUNNY = 4;
	public static final int TUTORIAL_STEP_REC = 5;
	public static final int TUTORIAL_STEP_RECFAIL = 6;
	public static final int TUTORIAL_STEP_RECSUCCESS = 7;
	public static final int TUTORIAL_STEP_PLAYBEAT = 8;
	public static final int TUTORIAL_STEP_PLAYBEATSUCCESS = 9;
	
	
	/**
	 * Step the builder is currently prepared for; onClick dispatches on this value.
	 */
	private int mCurrentStep;
	
	/**
	 * True from the first positive answer at launch until cancel or confirmed exit; gates
	 * onExitConfirmDialog.
	 */
	private boolean mIsTutorial = false;
	
	/**
	 * Reused for every step. Later steps only change the message, so the Continue and Exit buttons
	 * set at the intro step carry over.
	 */
	private AlertDialog.Builder mDialogBuilder;
	private AlertDialog.Builder mConfirmExitDialogBuilder;
	
	/**
	 * Bound to the looper of the thread that constructs this view; a delayed show first stops
	 * playback and recording, then shows the prepared dialog.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {

			switch(msg.what){
			case MSG_SHOW_DIALOG:
				// Assumes the view's context is the BeatPlayer activity.
				BeatPlayer activity = (BeatPlayer)getContext();
				BPContentController viewController = activity.getViewController();
				if(viewController.isPlaying() == true){
					viewController.stop();
				}
				BPMediaControlContainer mc = viewController.getMediaController();
				if(mc.isRecording() == true){
					mc.setRecoding(false);
				}
				show();
				break;
			}
		}
		
		
	};
	
	
	public BPTutorialContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {

		
		super.onFinishInflate();
		
		// The builder exists only after inflation, so startTutorial and onPrepareDialog must not
		// run before this.
		mDialogBuilder = new AlertDialog.Builder(getContext());
		mDialogBuilder.setTitle(R.string.tutorial_dialog_title);
		mDialogBuilder.setOnCancelListener(this);
		
	}
	
	/**
	 * Starting at the launch step also resets the Yes and No buttons on the shared builder.
	 */
	public void startTutorial(){
		onPrepareDialog(TUTORIAL_STEP_LAUNCH);
		show();

		
	}
	
	public int getCurrentStep(){
		return mCurrentStep;
	}
	
	/**
	 * Sets the step and configures the builder but shows nothing; a step with no case here, such
	 * as 10, leaves the builder as it was.
	 */
	public void onPrepareDialog(int step){
		
		mCurrentStep = step;
		switch(step){
		case TUTORIAL_STEP_LAUNCH:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_launch);
			mDialogBuilder.setPositiveButton(R.string.tutorial_dialog_btn_positive_yes, this);
			mDialogBuilder.setNegativeButton(R.string.tutorial_dialog_btn_nagative_no, this);
			break;
			
		case TUTORIAL_STEP_INTRO:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_intro);
			mDialogBuilder.setPositiveButton(R.string.tutorial_dialog_btn_positive_continue, this);
			mDialogBuilder.setNegativeButton(R.string.tutorial_dialog_btn_nagative_exit, this);
			
			// The background image is shown at the intro step and hidden again on cancel or
			// confirmed exit.
			ImageView img = (ImageView)findViewById(R.id.tutorial_bg);
			img.setVisibility(View.VISIBLE);
			break;
			
		case TUTORIAL_STEP_GOTOPLAYMUSIC:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_gotoplaymusic);
			break;
			
		case TUTORIAL_STEP_GOTOFUNNY:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_gotofunny);
			break;
			
		case TUTORIAL_STEP_PLAYFUNNY:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_playfunny);
			break;
			
		case TUTORIAL_STEP_REC:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_rec);
			break;
			
		case TUTORIAL_STEP_RECFAIL:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_recfail);
			break;
			
		case TUTORIAL_STEP_RECSUCCESS:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_rec_success);
			break;
			
		case TUTORIAL_STEP_PLAYBEAT:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_playbeat);
			break;
			
		case TUTORIAL_STEP_PLAYBEATSUCCESS:
			mDialogBuilder.setMessage(R.string.tutorial_dialog_playbeatsuccess);
			// Clears the positive button text and listener left by earlier steps.
			mDialogBuilder.setPositiveButton(null, null);
			break;
		}
		
			

	}
	
	
	/***
	 * set tutorial step. 
	 * before use this method, make sure Activity and corresponding layout are available. 
	 * @param step
	 */
	private void setTutorialStep(int step){
		
		
		
		// Applies the on-screen effect of a step; steps with no case, such as LAUNCH, only look up
		// these views.
		BeatPlayer activity = (BeatPlayer)getContext();
		BPContentController viewController = activity.getViewController();
		ViewGroup rootView = viewController.getRootView();
		
		int beatRes = R.drawable.tutorial_circle_beat;
		switch(step){
		case TUTORIAL_STEP_GOTOPLAYMUSIC:
			// list menu
			setTutorialFocus(rootView, R.id.btn_menu_music_list, beatRes);
			break;
			
		case TUTORIAL_STEP_GOTOFUNNY:
			// funny
			setTutorialFocus(rootView, R.id.btn_menu_funny, beatRes);
			break;
			
		case TUTORIAL_STEP_PLAYFUNNY:
			// start the tutorial music
			String tutorialMediaPath = BPTutorialPreference.getMediaPath(getContext());
			Intent playIntent = new Intent("com.ixralin.beatplayer_free.music_toggleplay");
			playIntent.setPackage(getContext().getPackageName());
			playIntent.putExtra("media_id", tutorialMediaPath);
			getContext().startService(playIntent);
			// After 5000 ms the handler stops playback and recording and shows the REC dialog that
			// onClick already prepared.
			show(5 * 1000);
			break;
			

		case TUTORIAL_STEP_REC:
			setTutorialFocus(rootView, R.id.btn_control_play, beatRes);

			break;
			
		case TUTORIAL_STEP_RECSUCCESS:
			setTutorialFocus(rootView, R.id.btn_menu_funny, beatRes);
			break;
			
		case TUTORIAL_STEP_PLAYBEAT:
			// This overload looks up the root view itself, with the same result as passing
			// rootView.
			setTutorialFocus(R.id.btn_menu_beat_list, beatRes);
			break;
			
			
		case TUTORIAL_STEP_PLAYBEATSUCCESS:
			// delete beat file
			String beatPath = BPTutorialPreference.getTutorialBeatPath();
			BPBeatItemManager beatManager = viewController.getBeatItemManager();
			// Removes the beat recorded during the tutorial once the last step is passed.
			beatManager.deleteBeatFile(beatPath);
			break;
		}
	}
	
	/**
	 * Every image button in the tree gets the given clickable state and loses its background,
	 * including any highlight.
	 */
	public void initTutorialFocus(boolean clickable){
		
		BeatPlayer activity = (BeatPlayer)getContext();
		BPContentController viewController = activity.getViewController(); 
		ViewGroup rootView = viewController.getRootView();
		initTutorialFocus(rootView, clickable);
	}
	
	/**
	 * Walks the tree depth first; views that are neither groups nor image buttons are left alone.
	 */
	public void initTutorialFocus(ViewGroup group, boolean clickable){
		final int childCount = group.getChildCount();
		
		for(int i=0; i<childCount; i++){
			View child = group.getChildAt(i);
			if(child instanceof ViewGroup){
				initTutorialFocus((ViewGroup)child, clickable);
			}else if(child instanceof ImageButton){
				child.setClickable(clickable);
				child.setBackgroundDrawable(null);
			}
		}			
	}
	
	public void setTutorialFocus(int focusedViewId, int focusRes){
		BeatPlayer activity = (BeatPlayer)getContext();
		BPContentController viewController = activity.getViewController(); 
		ViewGroup rootView = viewController.getRootView();
		setTutorialFocus(rootView, focusedViewId, focusRes);

	}
	
	
	
	/**
	 * Only the image button with a matching ID is enabled and highlighted; the others are disabled
	 * but keep their current background, so earlier highlights stay until initTutorialFocus clears
	 * them.
	 */
	public void setTutorialFocus(ViewGroup group, int focusedViewId, int focusRes){
		final int childCount = group.getChildCount();
		
		
		for(int i=0; i<childCount; i++){
			View child = group.getChildAt(i);
			if(child instanceof ViewGroup){
				setTutorialFocus((ViewGroup)child, focusedViewId, focusRes);
			}else if(child instanceof ImageButton){
				if(child.getId() == focusedViewId){
					child.setClickable(true);
					child.setBackgroundResource(focusRes);
				}else{
					child.setClickable(false);
				}
			}
		}

	}



	@Override
	public void onClick(DialogInterface dialog, int which) {
		

		// Each press dismisses the dialog, prepares the next step with ++mCurrentStep, then runs
		// the side effect of the step just answered; only some branches show the next dialog here.
		if(which == DialogInterface.BUTTON_POSITIVE){
			dialog.dismiss();
			switch(mCurrentStep){
			case TUTORIAL_STEP_LAUNCH:
				// From here isTutorial reports true, so exit confirmation becomes active.
				mIsTutorial = true;
				
				onPrepareDialog(++mCurrentStep);	//TUTORIAL_STEP_INTRO
				setTutorialStep(TUTORIAL_STEP_LAUNCH);
				// Shows the intro dialog through the handler after 10 ms, which also stops
				// playback and recording first.
				show(10);
				break;
				
			case TUTORIAL_STEP_INTRO:
				onPrepareDialog(++mCurrentStep);	//TUTORIAL_STEP_GOTOPLAYMUSIC
				show();
				break;
				
			case TUTORIAL_STEP_GOTOPLAYMUSIC:
				onPrepareDialog(++mCurrentStep); //TUTORIAL_STEP_GOTOFUNNY
				// The next dialog is prepared but not shown here; the user is pointed to the
				// highlighted button instead.
				setTutorialStep(TUTORIAL_STEP_GOTOPLAYMUSIC);
				break;
				
			case TUTORIAL_STEP_GOTOFUNNY:
				onPrepareDialog(++mCurrentStep);		//TUTORIAL_STEP_PLAYFUNNY
				setTutorialStep(TUTORIAL_STEP_GOTOFUNNY);
				break;
				
			case TUTORIAL_STEP_PLAYFUNNY:
				onPrepareDialog(++mCurrentStep);		//TUTORIAL_STEP_REC
				setTutorialStep(TUTORIAL_STEP_PLAYFUNNY);
				break;

			case TUTORIAL_STEP_REC:
				onPrepareDialog(++mCurrentStep);		//TUTORIAL_STEP_RECFAIL
				setTutorialStep(TUTORIAL_STEP_REC);
				break;
				
			case TUTORIAL_STEP_RECFAIL:
				// Staying on RECFAIL repeats the recording step. No branch here moves to
				// RECSUCCESS, which has to be set through onPrepareDialog.
				onPrepareDialog(mCurrentStep);		//TUTORIAL_STEP_RECFAIL
				setTutorialStep(TUTORIAL_STEP_REC);
				break;
				
			case TUTORIAL_STEP_RECSUCCESS:
				onPrepareDialog(++mCurrentStep);		//TUTORIAL_STEP_PLAYBEAT
				setTutorialStep(TUTORIAL_STEP_RECSUCCESS);
				break;
				
			case TUTORIAL_STEP_PLAYBEAT:
				onPrepareDialog(++mCurrentStep);		//TUTORIAL_STEP_PLAYBEATSUCCESS
				setTutorialStep(TUTORIAL_STEP_PLAYBEAT);
				break;
				
				
			case TUTORIAL_STEP_PLAYBEATSUCCESS:
				// Passing the last step sets mCurrentStep to 10, which onPrepareDialog has no case
				// for.
				onPrepareDialog(++mCurrentStep);
				setTutorialStep(TUTORIAL_STEP_PLAYBEATSUCCESS);
				break;
				
			}
		}else if(which == DialogInterface.BUTTON_NEGATIVE){
			// Unlike dismiss, cancel fires onCancel, which tears the tutorial down.
			dialog.cancel();
		}
		
		

	}
	
	public void show(long deleyTime){

		mHandler.sendEmptyMessageDelayed(MSG_SHOW_DIALOG, deleyTime);
	}
	
	public void show(){
		// Builds a fresh dialog each time, so it reflects the latest onPrepareDialog call.
		mDialogBuilder.create().show();
	}
	
	
	public boolean isTutorial(){
		return mIsTutorial;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		
		ImageView imgBg = (ImageView)findViewById(R.id.tutorial_bg);
		imgBg.setVisibility(View.GONE);
		
		BeatPlayer activity = (BeatPlayer)getContext();
		BPContentController viewController = activity.getViewController();
		// Media is stopped only if the tutorial got past launch; a No at launch leaves playback
		// untouched.
		if(mCurrentStep > TUTORIAL_STEP_LAUNCH){
			if(viewController.isPlaying() == true){
				viewController.stop();
			}
			
			BPMediaControlContainer mc = viewController.getMediaController();
			if(mc.isRecording() == true){
				mc.setRecoding(false);
			}
		}
		
		// Resets so the next startTutorial begins from scratch.
		mCurrentStep = TUTORIAL_STEP_LAUNCH;
		mIsTutorial = false;
		initTutorialFocus(true);
		
		// The tutorial beat file is deleted on every cancel, including a No at launch.
		String beatPath = BPTutorialPreference.getTutorialBeatPath();
		BPBeatItemManager beatManager = viewController.getBeatItemManager();
		beatManager.deleteBeatFile(beatPath);
		// Drops any pending delayed show, so a queued dialog cannot reappear after exit.
		mHandler.removeMessages(MSG_SHOW_DIALOG);
	}
	
	public void onExitConfirmDialog(){
		
		
		
		
		// Asks for confirmation only while a tutorial is running; otherwise does nothing.
		if(isTutorial() == true){
			
			// A new builder is made on each call.
			mConfirmExitDialogBuilder = new AlertDialog.Builder(getContext());
			mConfirmExitDialogBuilder.setTitle(R.string.tutorial_dialog_title);
			mConfirmExitDialogBuilder.setMessage(R.string.tutorial_dialog_confirmexit);
			mConfirmExitDialogBuilder.setNegativeButton(R.string.tutorial_dialog_btn_nagative_no, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// No only closes the prompt; the tutorial stays at its current step.
					dialog.dismiss();				
				}
			});
			mConfirmExitDialogBuilder.setPositiveButton(R.string.tutorial_dialog_btn_positive_yes, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Yes repeats the onCancel teardown without going through the tutorial
					// dialog's cancel path.
					dialog.dismiss();
					BeatPlayer activity = (BeatPlayer)getContext();
					BPContentController viewController = activity.getViewController();
					if(mCurrentStep > TUTORIAL_STEP_LAUNCH){
						if(viewController.isPlaying() == true){
							viewController.stop();
						}
						
						BPMediaControlContainer mc = viewController.getMediaController();
						if(mc.isRecording() == true){
							mc.setRecoding(false);
						}
					}
					
					ImageView imgBg = (ImageView)findViewById(R.id.tutorial_bg);
					imgBg.setVisibility(View.GONE);
					mCurrentStep = TUTORIAL_STEP_LAUNCH;
					mIsTutorial = false;
					initTutorialFocus(true);
					
					mHandler.removeMessages(MSG_SHOW_DIALOG);
					String beatPath = BPTutorialPreference.getTutorialBeatPath();
					BPBeatItemManager beatManager = viewController.getBeatItemManager();
					beatManager.deleteBeatFile(beatPath);
				}
			});
			mConfirmExitDialogBuilder.create().show();
		}
		
	}
}
