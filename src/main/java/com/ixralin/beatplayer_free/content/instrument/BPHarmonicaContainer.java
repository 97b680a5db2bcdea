package com.ixralin.beatplayer_free.content.instrument;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPInstrumentContainer;
import com.ixralin.beatplayer_free.sound.BPSoundManager;

/**
 * Sixteen harmonica holes, each with this listener, so a finger sliding across the holes plays
 * each one it reaches.
 */
public class BPHarmonicaContainer extends BPInstrumentContainer implements
		View.OnTouchListener 
{
	private static final String TAG = "BPHarmonicaContainer";
	private ImageButton[] mBlackKeyArray = new ImageButton[16];
	/**
	 * The hole currently shown pressed, or null between gestures.
	 */
	private View mPrevPressedViewId;

	public BPHarmonicaContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();

		mBlackKeyArray[0] = (ImageButton) findViewById(R.id.harmonica_btn_00);
		mBlackKeyArray[1] = (ImageButton) findViewById(R.id.harmonica_btn_01);
		mBlackKeyArray[2] = (ImageButton) findViewById(R.id.harmonica_btn_02);
		mBlackKeyArray[3] = (ImageButton) findViewById(R.id.harmonica_btn_03);
		mBlackKeyArray[4] = (ImageButton) findViewById(R.id.harmonica_btn_04);
		mBlackKeyArray[5] = (ImageButton) findViewById(R.id.harmonica_btn_05);
		mBlackKeyArray[6] = (ImageButton) findViewById(R.id.harmonica_btn_06);
		mBlackKeyArray[7] = (ImageButton) findViewById(R.id.harmonica_btn_07);
		mBlackKeyArray[8] = (ImageButton) findViewById(R.id.harmonica_btn_08);
		mBlackKeyArray[9] = (ImageButton) findViewById(R.id.harmonica_btn_09);
		mBlackKeyArray[10] = (ImageButton) findViewById(R.id.harmonica_btn_10);
		mBlackKeyArray[11] = (ImageButton) findViewById(R.id.harmonica_btn_11);
		mBlackKeyArray[12] = (ImageButton) findViewById(R.id.harmonica_btn_12);
		mBlackKeyArray[13] = (ImageButton) findViewById(R.id.harmonica_btn_13);
		mBlackKeyArray[14] = (ImageButton) findViewById(R.id.harmonica_btn_14);
		mBlackKeyArray[15] = (ImageButton) findViewById(R.id.harmonica_btn_15);

		mBlackKeyArray[0].setOnTouchListener(this);
		mBlackKeyArray[1].setOnTouchListener(this);
		mBlackKeyArray[2].setOnTouchListener(this);
		mBlackKeyArray[3].setOnTouchListener(this);
		mBlackKeyArray[4].setOnTouchListener(this);
		mBlackKeyArray[5].setOnTouchListener(this);
		mBlackKeyArray[6].setOnTouchListener(this);
		mBlackKeyArray[7].setOnTouchListener(this);
		mBlackKeyArray[8].setOnTouchListener(this);
		mBlackKeyArray[9].setOnTouchListener(this);
		mBlackKeyArray[10].setOnTouchListener(this);
		mBlackKeyArray[11].setOnTouchListener(this);
		mBlackKeyArray[12].setOnTouchListener(this);
		mBlackKeyArray[13].setOnTouchListener(this);
		mBlackKeyArray[14].setOnTouchListener(this);
		mBlackKeyArray[15].setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		boolean shouldConsume = true;
		// Holes are chosen by horizontal position alone, and Y is never read. x is taken in the
		// holes' row, where their bounds are.
		float x = event.getX() + v.getLeft();
		
		int action = event.getAction();
		switch (action) 
		{
		case MotionEvent.ACTION_DOWN:
			// On down, the touched key itself is pressed, since it is the view receiving the
			// event.
			v.setPressed(true);
			mPrevPressedViewId = v;
			playSoundByRawX(x);
			break;
			
		case MotionEvent.ACTION_UP:
			if (mPrevPressedViewId != null) 
			{
				mPrevPressedViewId.setPressed(false);
				mPrevPressedViewId = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			View movedView = getViewByRawX(x);
			
			// Sound plays only when the finger reaches a different hole.
			if(movedView != mPrevPressedViewId)
			{
				movedView.setPressed(true);
				mPrevPressedViewId.setPressed(false);
				mPrevPressedViewId = movedView;

				playSoundByRawX(x);
			}
			break;
	   // Other actions, such as cancel, return true and leave the pressed hole as it is.
	   default: return shouldConsume;
		}
		// Handled events are still passed on to the key itself
		return false;
	}

	/**
	 * Bounds are inclusive, and the first match wins. With no hit, this falls back to 0, as
	 * getViewByRawX falls back to hole 0, so the sound and the pressed view agree.
	 */
	private int getIndexByRawX(float rawX) 
	{
		for (int i = 0; i < mBlackKeyArray.length; i++) 
		{
			if (rawX >= mBlackKeyArray[i].getLeft() && rawX <= mBlackKeyArray[i].getRight()) 
			{
				return i;
			}
		}

		return 0;
	}

	private View getViewByRawX(float rawX)
	{
		for (int i = 0; i < mBlackKeyArray.length; i++)
		{
			if (rawX >= mBlackKeyArray[i].getLeft() && rawX <= mBlackKeyArray[i].getRight()) 
			{
				return mBlackKeyArray[i];
			}
		}
		
		return mBlackKeyArray[0];
	}

	private void playSoundByRawX(float rawX) 
	{
		int index = getIndexByRawX(rawX);
		playSound(BPSoundManager.HARMONICA, index);
	}
}
