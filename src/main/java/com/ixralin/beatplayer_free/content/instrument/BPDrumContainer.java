/*
 * Eight-pad drum kit that takes touches on the whole pad area instead of on each button, so
 * several fingers can hit and slide between pads at once. Each touch point is hit-tested against
 * the pad buttons' bounds; a hit presses that button and plays the matching drum sound through the
 * inherited playSound. mPrevPressedView remembers, by pointer index, which pad each of up to three
 * fingers holds, and the up and move branches use it to release pads and to play a pad only when a
 * finger enters it.
 */
package com.ixralin.beatplayer_free.content.instrument;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPInstrumentContainer;
import com.ixralin.beatplayer_free.sound.BPSoundManager;

public class BPDrumContainer extends BPInstrumentContainer implements View.OnTouchListener 
{
	private static final String TAG = "BPDrumContainer";
	/**
	 * Array position doubles as the drum sound index, since the index found by the hit test is
	 * what playSound receives.
	 */
	private ImageButton[] mDrumBtnArray = new ImageButton[8];
	/**
	 * Slot i holds the pad under pointer index i, or null while that finger is off every pad.
	 */
	private View[] mPrevPressedView = new View[3];

	public BPDrumContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();

		mDrumBtnArray[0] = (ImageButton) findViewById(R.id.drum1);
		mDrumBtnArray[1] = (ImageButton) findViewById(R.id.drum2);
		mDrumBtnArray[2] = (ImageButton) findViewById(R.id.drum3);
		mDrumBtnArray[3] = (ImageButton) findViewById(R.id.drum4);
		mDrumBtnArray[4] = (ImageButton) findViewById(R.id.drum5);
		mDrumBtnArray[5] = (ImageButton) findViewById(R.id.drum6);
		mDrumBtnArray[6] = (ImageButton) findViewById(R.id.drum7);
		mDrumBtnArray[7] = (ImageButton) findViewById(R.id.drum8);

		RelativeLayout drumBtnContainer = (RelativeLayout) findViewById(R.id.drum_set);
		// One listener on the container sees every pointer of a gesture; onTouch returns true for
		// all events so the gesture keeps arriving here.
		drumBtnContainer.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		int action = event.getAction();
		int pointerCount = event.getPointerCount();
		
		// At most three simultaneous pointers are tracked
		if(pointerCount > 3) { pointerCount = 3; }
		float x,y;
		View pressedView;
		
		// The raw action, not a masked one, is switched on, so the down and up cases match pointer
		// index 0, 1 or 2 through the combined pointer constants.
		switch (action) 
		{
		case MotionEvent.ACTION_DOWN:

		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
		case MotionEvent.ACTION_POINTER_3_DOWN:
			for(int i = 0; i < pointerCount; i++)
			{
				x = event.getX(i);
				y = event.getY(i);
				
				pressedView = getViewByXY(x, y);
				
				if(pressedView != null)
				{
					pressedView.setPressed(true);
					mPrevPressedView[i] = pressedView;
					playSoundByXY(x, y);
				}
			}
			break;
			
		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
		case MotionEvent.ACTION_POINTER_3_UP:
			// The pad is released by the lifted finger's current position, so a finger that
			// already slid off every pad releases nothing here.
			int actionIndex = event.getActionIndex();
			x = event.getX(actionIndex);
			y = event.getY(actionIndex);
			
			pressedView = getViewByXY(x, y);
			
			if(pressedView != null)
			{
				pressedView.setPressed(false);
			}
			
			// Shift the remembered views down to match the remaining pointer indices
			for(int i = 0; i < pointerCount; i++)
			{
				x = event.getX(i);
				y = event.getY(i);
					
				if(i == actionIndex)
				{
					// With three fingers holding pads A, B and C, lifting index 0 leaves the slots
					// as B, C, C, matching the renumbered pointers 0 and 1; lifting the highest
					// index needs no shift.
					if(actionIndex == 0 && pointerCount > 2)
					{
						mPrevPressedView[0] = mPrevPressedView[1];
						mPrevPressedView[1] = mPrevPressedView[2];
					}
					else if(actionIndex == 0 && pointerCount > 1)
					{
						mPrevPressedView[0] = mPrevPressedView[1];
					}
					else if(actionIndex == 1 && pointerCount > 2)
					{
						mPrevPressedView[1] = mPrevPressedView[2];
					}
				}
			}
			
			break;
		case MotionEvent.ACTION_MOVE:
			for(int i = 0; i < pointerCount; i++)
			{
				x = event.getX(i);
				y = event.getY(i);
				
				View movedView = getViewByXY(x, y);
				
				// When the finger slides off every pad, the pad it last pressed is released and
				// forgotten, so sliding back onto it presses and plays it again.
				if(movedView == null && mPrevPressedView[i] != null)
				{
					mPrevPressedView[i].setPressed(false);
					mPrevPressedView[i] = null;
				}
				
				if(movedView != null && movedView != mPrevPressedView[i])
				{
					movedView.setPressed(true);
					if(mPrevPressedView[i] != null)
					{
						mPrevPressedView[i].setPressed(false);
					}
					mPrevPressedView[i] = movedView;

					playSoundByXY(x,y);
				}
			}
			break;
		}		
		return true;
	}

	private int getIndexByXY(float X, float Y) 
	{
		for (int i = 0; i < mDrumBtnArray.length; i++) 
		{
			if ((X >= (mDrumBtnArray[i].getLeft()))
					&& (X <= (mDrumBtnArray[i].getRight()))
					&& (Y <= (mDrumBtnArray[i].getBottom()))
					&& (Y >= (mDrumBtnArray[i].getTop()))) 
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Uses the same test in the same order as getIndexByXY, so a pad found here always has a valid
	 * index there and -1 never reaches playSound from onTouch.
	 */
	private View getViewByXY(float X, float Y) 
	{
		for (int i = 0; i < mDrumBtnArray.length; i++) 
		{
			if ((X >= (mDrumBtnArray[i].getLeft()))
					&& (X <= (mDrumBtnArray[i].getRight()))
					&& (Y <= (mDrumBtnArray[i].getBottom()))
					&& (Y >= (mDrumBtnArray[i].getTop()))) 
			{
				return mDrumBtnArray[i];
			}
		}
		return null;
	}

	private void playSoundByXY(float X, float Y)
	{
		int index = getIndexByXY(X, Y);

		playSound(BPSoundManager.DRUM, index);
	}
}
