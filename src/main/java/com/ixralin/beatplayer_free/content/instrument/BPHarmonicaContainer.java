/*
 * Harmonica of sixteen holes where pressing a hole and sliding sideways plays each hole the finger
 * enters. Every hole shares this touch listener and a single mPrevPressedView recording the hole
 * currently held; down presses and plays, up releases, and move swaps the pressed hole when the
 * finger crosses into another. The hole is found from the x coordinate alone, and its array
 * position is the harmonica sound index.
 */
package com.ixralin.beatplayer_free.content.instrument;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPInstrumentContainer;
import com.ixralin.beatplayer_free.sound.BPSoundManager;

public class BPHarmonicaContainer extends BPInstrumentContainer implements
		View.OnTouchListener 
{
	private static final String TAG = "BPHarmonicaContainer";
	/**
	 * Array position doubles as the harmonica sound index passed to playSound.
	 */
	private ImageButton[] mHoleArray = new ImageButton[16];
	/**
	 * The one hole shown pressed; null after the finger lifts.
	 */
	private View mPrevPressedView;

	public BPHarmonicaContainer(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();

		mHoleArray[0] = (ImageButton) findViewById(R.id.harmonica_btn_00);
		mHoleArray[1] = (ImageButton) findViewById(R.id.harmonica_btn_01);
		mHoleArray[2] = (ImageButton) findViewById(R.id.harmonica_btn_02);
		mHoleArray[3] = (ImageButton) findViewById(R.id.harmonica_btn_03);
		mHoleArray[4] = (ImageButton) findViewById(R.id.harmonica_btn_04);
		mHoleArray[5] = (ImageButton) findViewById(R.id.harmonica_btn_05);
		mHoleArray[6] = (ImageButton) findViewById(R.id.harmonica_btn_06);
		mHoleArray[7] = (ImageButton) findViewById(R.id.harmonica_btn_07);
		mHoleArray[8] = (ImageButton) findViewById(R.id.harmonica_btn_08);
		mHoleArray[9] = (ImageButton) findViewById(R.id.harmonica_btn_09);
		mHoleArray[10] = (ImageButton) findViewById(R.id.harmonica_btn_10);
		mHoleArray[11] = (ImageButton) findViewById(R.id.harmonica_btn_11);
		mHoleArray[12] = (ImageButton) findViewById(R.id.harmonica_btn_12);
		mHoleArray[13] = (ImageButton) findViewById(R.id.harmonica_btn_13);
		mHoleArray[14] = (ImageButton) findViewById(R.id.harmonica_btn_14);
		mHoleArray[15] = (ImageButton) findViewById(R.id.harmonica_btn_15);

		mHoleArray[0].setOnTouchListener(this);
		mHoleArray[1].setOnTouchListener(this);
		mHoleArray[2].setOnTouchListener(this);
		mHoleArray[3].setOnTouchListener(this);
		mHoleArray[4].setOnTouchListener(this);
		mHoleArray[5].setOnTouchListener(this);
		mHoleArray[6].setOnTouchListener(this);
		mHoleArray[7].setOnTouchListener(this);
		mHoleArray[8].setOnTouchListener(this);
		mHoleArray[9].setOnTouchListener(this);
		mHoleArray[10].setOnTouchListener(this);
		mHoleArray[11].setOnTouchListener(this);
		mHoleArray[12].setOnTouchListener(this);
		mHoleArray[13].setOnTouchListener(this);
		mHoleArray[14].setOnTouchListener(this);
		mHoleArray[15].setOnTouchListener(this);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Holes are chosen by horizontal position alone, and Y is never read. x is taken in the
		// holes' row, where their bounds are.
		float x = event.getX() + v.getLeft();
		
		int action = event.getAction();
		switch (action) 
		{
		case MotionEvent.ACTION_DOWN:
			v.setPressed(true);
			mPrevPressedView = v;
			playSoundByX(x);
			break;
			
		case MotionEvent.ACTION_UP:
			if (mPrevPressedView != null) 
			{
				mPrevPressedView.setPressed(false);
				mPrevPressedView = null;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			View movedView = getViewByX(x);
			
			// Moving within the same hole plays nothing, so each hole sounds once per entry.
			if(movedView != mPrevPressedView)
			{
				movedView.setPressed(true);
				mPrevPressedView.setPressed(false);
				mPrevPressedView = movedView;

				playSoundByX(x);
			}
			break;
	   // Other actions, such as cancel, are consumed here and never reach the key, and
	   // mPrevPressedView is left as it is.
	   default: return true;
		}
		// Handled events are still passed on to the key itself
		return false;
	}

	/**
	 * Bounds are inclusive, and the first match wins. With no hit, this falls back to 0, as
	 * getViewByX falls back to hole 0, so the sound and the pressed view agree.
	 */
	private int getIndexByX(float x) 
	{
		for (int i = 0; i < mHoleArray.length; i++) 
		{
			if (x >= mHoleArray[i].getLeft() && x <= mHoleArray[i].getRight()) 
			{
				return i;
			}
		}

		return 0;
	}

	/**
	 * Same inclusive test and fallback as getIndexByX; where two holes share an edge, the lower
	 * index wins in both.
	 */
	private View getViewByX(float x)
	{
		for (int i = 0; i < mHoleArray.length; i++)
		{
			if (x >= mHoleArray[i].getLeft() && x <= mHoleArray[i].getRight()) 
			{
				return mHoleArray[i];
			}
		}
		
		return mHoleArray[0];
	}

	private void playSoundByX(float x) 
	{
		int index = getIndexByX(x);
		playSound(BPSoundManager.HARMONICA, index);
	}
}
