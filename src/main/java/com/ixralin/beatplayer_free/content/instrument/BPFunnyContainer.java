/*
 * Panel of ten buttons that each play one funny sound through the inherited playSound, and that
 * also drives one step of the app's tutorial. When that step is active, a focus ring sits on one
 * button and moves as the highlighted buttons are pressed, ending by showing the tutorial
 * container again. setAllClickable lets callers enable or disable every button in the panel at
 * once.
 */
package com.ixralin.beatplayer_free.content.instrument;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.content.BPInstrumentContainer;
import com.ixralin.beatplayer_free.sound.BPSoundManager;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;

public class BPFunnyContainer extends BPInstrumentContainer implements View.OnClickListener
{
	private static final String TAG = "BPFunnyContainer";
	
	public BPFunnyContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		
		ImageButton btnFunny00 = (ImageButton)findViewById(R.id.btn_funny0);
		ImageButton btnFunny01 = (ImageButton)findViewById(R.id.btn_funny1);
		ImageButton btnFunny02 = (ImageButton)findViewById(R.id.btn_funny2);
		ImageButton btnFunny03 = (ImageButton)findViewById(R.id.btn_funny3);
		
		ImageButton btnFunny04 = (ImageButton)findViewById(R.id.btn_funny4);
		ImageButton btnFunny05 = (ImageButton)findViewById(R.id.btn_funny5);
		ImageButton btnFunny06 = (ImageButton)findViewById(R.id.btn_funny6);
		ImageButton btnFunny07 = (ImageButton)findViewById(R.id.btn_funny7);
		
		ImageButton btnFunny08 = (ImageButton)findViewById(R.id.btn_funny8);
		ImageButton btnFunny09 = (ImageButton)findViewById(R.id.btn_funny9);
		
		btnFunny00.setOnClickListener(this);
		btnFunny01.setOnClickListener(this);
		btnFunny02.setOnClickListener(this);
		btnFunny03.setOnClickListener(this);
		
		btnFunny04.setOnClickListener(this);
		btnFunny05.setOnClickListener(this);
		btnFunny06.setOnClickListener(this);
		btnFunny07.setOnClickListener(this);
		
		btnFunny08.setOnClickListener(this);
		btnFunny09.setOnClickListener(this);
		
		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		BPTutorialContainer tc = controller.getTutorialContainer();
		
		// The tutorial step begins with the ring on btn_funny3; onClick moves it on from there.
		if(tc.isTutorial() == true && tc.getCurrentStep() == BPTutorialContainer.TUTORIAL_STEP_PLAYFUNNY)
		{
			tc.setTutorialFocus(this, R.id.btn_funny3, R.drawable.tutorial_circle_funny);
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		
		// Defaults to 0, so a click from any view not listed below plays funny sound 0.
		int index = 0;
		BPContentController controller = ((BeatPlayer)getContext()).getViewController();
		BPTutorialContainer tc = controller.getTutorialContainer();
		
		switch(id)
		{
		case R.id.btn_funny0:
			if(tc.isTutorial() == true && tc.getCurrentStep() == BPTutorialContainer.TUTORIAL_STEP_PLAYFUNNY)
			{
				tc.initTutorialFocus(this, false);
				tc.setTutorialFocus(this, R.id.btn_funny6, R.drawable.tutorial_circle_funny);
			}
			index = 0;
			break;
		case R.id.btn_funny1:
			index = 1;
			break;
		case R.id.btn_funny2:
			index = 2;
			break;
		// In the tutorial, pressing 3 moves the ring to 0, then 0 moves it to 6, and 6 clears it
		// and shows the tutorial; pressing any other button plays its sound but leaves the ring
		// where it is.
		case R.id.btn_funny3:
			if(tc.isTutorial() == true && tc.getCurrentStep() == BPTutorialContainer.TUTORIAL_STEP_PLAYFUNNY)
			{
				tc.initTutorialFocus(this, false);
				tc.setTutorialFocus(this, R.id.btn_funny0, R.drawable.tutorial_circle_funny);
			}
			index = 3;
			break;
		case R.id.btn_funny4:
			index = 4;
			break;
		case R.id.btn_funny5:
			index = 5;
			break;
		case R.id.btn_funny6:
			if(tc.isTutorial() == true && tc.getCurrentStep() == BPTutorialContainer.TUTORIAL_STEP_PLAYFUNNY)
			{
				tc.initTutorialFocus(this, true);
				tc.show();
			}
			index = 6;
			break;
		case R.id.btn_funny7:
			index = 7;
			break;
		case R.id.btn_funny8:
			index = 8;
			break;
		case R.id.btn_funny9:
			index = 9;
			break;
		}
		
		// The sound plays in every case, tutorial or not, after any focus change above.
		playSound(BPSoundManager.FUNNY, index);
	}
	
	public void setAllClickable(boolean status)
	{
		setAllClickable(this, status);
	}
	
	/**
	 * Walks the view tree depth first; nested groups are recursed into and only ImageButton leaves
	 * change, so other views and the groups themselves keep their clickable state.
	 */
	public void setAllClickable(ViewGroup viewGroup, boolean status) 
	{
	    int count = viewGroup.getChildCount() ;
	    for (int i = 0; i < count; i++) 
	    {
	        View v = viewGroup.getChildAt(i) ;
	        if(v instanceof ViewGroup)
	        {
	        	setAllClickable((ViewGroup)v, status);
	        }
	        else if(v instanceof ImageButton)
	        {
	        	v.setClickable(status);
	        }
	    }
	}
}
