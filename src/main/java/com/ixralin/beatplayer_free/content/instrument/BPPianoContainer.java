/*
 * Turns touches on a piano keyboard layout into pressed-key highlighting and piano sounds. After
 * inflation, onFinishInflate collects 25 black and 35 white key buttons and registers this view as
 * the touch listener of the key container. onTouch then hit-tests up to three pointers against
 * those keys, sets their pressed state and plays notes through the inherited playSound with
 * BPSoundManager.PIANO. mPrevPressedView remembers which key each tracked pointer last pressed, so
 * a moving finger only sounds a note when it enters a different key.
 */
package com.ixralin.beatplayer_free.content.instrument;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.content.BPInstrumentContainer;
import com.ixralin.beatplayer_free.sound.BPSoundManager;

public class BPPianoContainer extends BPInstrumentContainer implements View.OnTouchListener {
	@SuppressWarnings("unused")
	private static final String TAG = "BPPianoContainer";	
	
	/**
	 * One slot per pointer index, three at most; slots are shifted down when a pointer lifts so
	 * they stay aligned with the remaining pointers' indices.
	 */
	private View mPrevPressedView[] = new View[3];
	/**
	 * Array order sets sound numbering: black key i plays sound index i, white key i plays sound
	 * index 25 + i.
	 */
	private ImageButton mBlackKeyArray[] = new ImageButton[25];
	private ImageButton mWhiteKeyArray[] = new ImageButton[35];
	
	public BPPianoContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Hit-testing compares event coordinates with each key's getLeft, getRight and getBottom,
		// so the touches must arrive in the same coordinate space as the keys' positions.
		LinearLayout pianoBtnContainer = (LinearLayout)findViewById(R.id.piano_btn_container);		
		pianoBtnContainer.setOnTouchListener(this);

		mBlackKeyArray[0] = (ImageButton)findViewById(R.id.piano_b00);
		mBlackKeyArray[1] = (ImageButton)findViewById(R.id.piano_b01);
		mBlackKeyArray[2] = (ImageButton)findViewById(R.id.piano_b02);
		mBlackKeyArray[3] = (ImageButton)findViewById(R.id.piano_b03);
		mBlackKeyArray[4] = (ImageButton)findViewById(R.id.piano_b04);
		mBlackKeyArray[5] = (ImageButton)findViewById(R.id.piano_b05);
		mBlackKeyArray[6] = (ImageButton)findViewById(R.id.piano_b06);
		mBlackKeyArray[7] = (ImageButton)findViewById(R.id.piano_b07);
		mBlackKeyArray[8] = (ImageButton)findViewById(R.id.piano_b08);
		mBlackKeyArray[9] = (ImageButton)findViewById(R.id.piano_b09);
		mBlackKeyArray[10] = (ImageButton)findViewById(R.id.piano_b10);
		mBlackKeyArray[11] = (ImageButton)findViewById(R.id.piano_b11);
		mBlackKeyArray[12] = (ImageButton)findViewById(R.id.piano_b12);
		mBlackKeyArray[13] = (ImageButton)findViewById(R.id.piano_b13);
		mBlackKeyArray[14] = (ImageButton)findViewById(R.id.piano_b14);
		mBlackKeyArray[15] = (ImageButton)findViewById(R.id.piano_b15);
		mBlackKeyArray[16] = (ImageButton)findViewById(R.id.piano_b16);
		mBlackKeyArray[17] = (ImageButton)findViewById(R.id.piano_b17);
		mBlackKeyArray[18] = (ImageButton)findViewById(R.id.piano_b18);
		mBlackKeyArray[19] = (ImageButton)findViewById(R.id.piano_b19);
		mBlackKeyArray[20] = (ImageButton)findViewById(R.id.piano_b20);
		mBlackKeyArray[21] = (ImageButton)findViewById(R.id.piano_b21);
		mBlackKeyArray[22] = (ImageButton)findViewById(R.id.piano_b22);
		mBlackKeyArray[23] = (ImageButton)findViewById(R.id.piano_b23);
		mBlackKeyArray[24] = (ImageButton)findViewById(R.id.piano_b24);
		
		mWhiteKeyArray[0] = (ImageButton)findViewById(R.id.piano_w00);
		mWhiteKeyArray[1] = (ImageButton)findViewById(R.id.piano_w01);
		mWhiteKeyArray[2] = (ImageButton)findViewById(R.id.piano_w02);
		mWhiteKeyArray[3] = (ImageButton)findViewById(R.id.piano_w03);
		mWhiteKeyArray[4] = (ImageButton)findViewById(R.id.piano_w04);
		mWhiteKeyArray[5] = (ImageButton)findViewById(R.id.piano_w05);
		mWhiteKeyArray[6] = (ImageButton)findViewById(R.id.piano_w06);
		mWhiteKeyArray[7] = (ImageButton)findViewById(R.id.piano_w07);
		mWhiteKeyArray[8] = (ImageButton)findViewById(R.id.piano_w08);
		mWhiteKeyArray[9] = (ImageButton)findViewById(R.id.piano_w09);
		mWhiteKeyArray[10] = (ImageButton)findViewById(R.id.piano_w10);
		mWhiteKeyArray[11] = (ImageButton)findViewById(R.id.piano_w11);
		mWhiteKeyArray[12] = (ImageButton)findViewById(R.id.piano_w12);
		mWhiteKeyArray[13] = (ImageButton)findViewById(R.id.piano_w13);
		mWhiteKeyArray[14] = (ImageButton)findViewById(R.id.piano_w14);
		mWhiteKeyArray[15] = (ImageButton)findViewById(R.id.piano_w15);
		mWhiteKeyArray[16] = (ImageButton)findViewById(R.id.piano_w16);
		mWhiteKeyArray[17] = (ImageButton)findViewById(R.id.piano_w17);
		mWhiteKeyArray[18] = (ImageButton)findViewById(R.id.piano_w18);
		mWhiteKeyArray[19] = (ImageButton)findViewById(R.id.piano_w19);
		mWhiteKeyArray[20] = (ImageButton)findViewById(R.id.piano_w20);
		mWhiteKeyArray[21] = (ImageButton)findViewById(R.id.piano_w21);
		mWhiteKeyArray[22] = (ImageButton)findViewById(R.id.piano_w22);
		mWhiteKeyArray[23] = (ImageButton)findViewById(R.id.piano_w23);
		mWhiteKeyArray[24] = (ImageButton)findViewById(R.id.piano_w24);
		mWhiteKeyArray[25] = (ImageButton)findViewById(R.id.piano_w25);
		mWhiteKeyArray[26] = (ImageButton)findViewById(R.id.piano_w26);
		mWhiteKeyArray[27] = (ImageButton)findViewById(R.id.piano_w27);
		mWhiteKeyArray[28] = (ImageButton)findViewById(R.id.piano_w28);
		mWhiteKeyArray[29] = (ImageButton)findViewById(R.id.piano_w29);
		mWhiteKeyArray[30] = (ImageButton)findViewById(R.id.piano_w30);
		mWhiteKeyArray[31] = (ImageButton)findViewById(R.id.piano_w31);
		mWhiteKeyArray[32] = (ImageButton)findViewById(R.id.piano_w32);
		mWhiteKeyArray[33] = (ImageButton)findViewById(R.id.piano_w33);
		mWhiteKeyArray[34] = (ImageButton)findViewById(R.id.piano_w34);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int pointerIndex;		
		float pointerX, pointerY;
		// Pointers beyond the third are ignored, which keeps pointerIndex within the three slots
		// of mPrevPressedView.
		final int maxPointerCount = 3;
		
		int action = event.getAction();
		int pointerCount = event.getPointerCount();
		pointerCount = pointerCount > maxPointerCount ? maxPointerCount : pointerCount;
		
		View touchedView;
		
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			// getAction() is not masked here, so pointer-down events carry the pointer index in
			// bits 8 and up.
			case MotionEvent.ACTION_POINTER_2_DOWN:
			case MotionEvent.ACTION_POINTER_3_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// Every current pointer, not only the newly landed one, is hit-tested, pressed and
				// sounded, so putting down a second finger also replays the first finger's key.
				for (pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {				
					pointerX = event.getX(pointerIndex);
					pointerY = event.getY(pointerIndex);
					
					touchedView = getViewByXY(pointerX, pointerY);
					touchedView.setPressed(true);
					mPrevPressedView[pointerIndex] = touchedView;
					
					playSoundByXY(pointerX, pointerY);
				}
				
				break;
				
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_2_UP:
			case MotionEvent.ACTION_POINTER_3_UP:
			case MotionEvent.ACTION_POINTER_UP:
				// getActionIndex gives the index of the pointer being lifted; the key now under
				// that pointer is the one released.
				pointerIndex = event.getActionIndex();

				pointerX = event.getX(pointerIndex);
				pointerY = event.getY(pointerIndex);

				touchedView = getViewByXY(pointerX, pointerY);
				touchedView.setPressed(false);
							
				// When a lower-indexed pointer lifts, later pointers move down one index, so their
				// slots move too; for example with three pointers and index 0 lifting, slots 1 and
				// 2 become slots 0 and 1, and slot 2 keeps its old value.
				if (pointerIndex == 0 && pointerCount > 2) {
					mPrevPressedView[0] = mPrevPressedView[1];
					mPrevPressedView[1] = mPrevPressedView[2];
				} else if (pointerIndex == 0 && pointerCount > 1) {
					mPrevPressedView[0] = mPrevPressedView[1];
				} else if (pointerIndex == 1 && pointerCount > 2) {					
					mPrevPressedView[1] = mPrevPressedView[2];					
				}
				
				break;
				
			// A pointer that stays on the same key changes nothing; only when it crosses onto a
			// different key is the new key pressed, the stored one released, and a note played.
			case MotionEvent.ACTION_MOVE:
				for (pointerIndex = 0; pointerIndex < pointerCount; pointerIndex++) {
					pointerX = event.getX(pointerIndex);
					pointerY = event.getY(pointerIndex);

					touchedView = getViewByXY(pointerX, pointerY);
					
					if (touchedView != mPrevPressedView[pointerIndex]) {
						touchedView.setPressed(true);
						mPrevPressedView[pointerIndex].setPressed(false);
						mPrevPressedView[pointerIndex] = touchedView;
						
						playSoundByXY(pointerX, pointerY);
					}	
				}
				break;
		}
		return true;
	}

	/**
	 * Maps a point to a sound index with the same scan as getViewByXY: black keys first, then
	 * white keys offset by 25, so white key 3 gives 28. Black keys also require Y at or above
	 * their bottom edge, so a point below a black key falls through to the white key under it.
	 */
	private int getIndexByXY(float X, float Y) {

		for (int i=0; i<mBlackKeyArray.length; i++) {
			if ( X >= mBlackKeyArray[i].getLeft() 
					&& X <= mBlackKeyArray[i].getRight() 
					&& Y <= mBlackKeyArray[i].getBottom() ) {
				return i;
			}
		}

		for (int i=0; i<mWhiteKeyArray.length; i++) {
			if ( X >= mWhiteKeyArray[i].getLeft() 
					&& X <= mWhiteKeyArray[i].getRight() ) {
				return mBlackKeyArray.length + i;
			}
		}
		
		// A point over no key yields 0, the same key getViewByXY falls back to.
		return 0;
	}
	
	/**
	 * Same hit-test as getIndexByXY but returns the key view itself; it never returns null,
	 * because a miss falls back to the first black key, which lets onTouch call setPressed without
	 * a check.
	 */
	private View getViewByXY(float X, float Y) {
		for (int i=0; i<mBlackKeyArray.length; i++) {
			if ( X >= mBlackKeyArray[i].getLeft() 
					&& X <= mBlackKeyArray[i].getRight() 
					&& Y <= mBlackKeyArray[i].getBottom() ) {
				return mBlackKeyArray[i];
			}
		}
		
		for (int i=0; i<mWhiteKeyArray.length; i++) {
			if ( X >= mWhiteKeyArray[i].getLeft() 
					&& X <= mWhiteKeyArray[i].getRight() ) {
				return mWhiteKeyArray[i];
			}
		}
		
		return mBlackKeyArray[0];
	}
	
	/**
	 * Plays the piano sound for whatever key lies under the given point, using the index numbering
	 * from getIndexByXY.
	 */
	private void playSoundByXY(float X, float Y) {
		int index = getIndexByXY(X, Y);
		playSound(BPSoundManager.PIANO, index);		
	}
}
