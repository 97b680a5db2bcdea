/*
 * Draws a horizontal track holding one ImageButton thumb, and scrolls a BPHorizontalScrollView in
 * proportion as the thumb is dragged or the track is touched. The constructor adds the thumb and
 * posts a task that finds the target by the "target" attribute id once this view has a width. It
 * stores the width of the target's piano_btn_container and this track's width. Both touch handlers
 * update mCurrentScrollbarX and pass it to moveScrollBar, which clamps it and scrolls both views.
 */
package com.ixralin.beatplayer_free.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixralin.beatplayer_free.R;

public class BPHorizontalScroller extends LinearLayout implements View.OnTouchListener {

    private static final String TAG = "BPHorizontalScroller";
    private int mWidth;
    private ImageButton mScrollbar;
    private BPHorizontalScrollView mTargetScrollView;
    private int mTargetWidth = 0;
    private float mPrevX = 0;
    private int mCurrentScrollbarX = 0;

    public BPHorizontalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollbar = new ImageButton(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mScrollbar.setLayoutParams(params);
        final int drawableResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.ixralin.beatplayer_free", "scrollerDrawable", 0);
        final int targetResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.ixralin.beatplayer_free", "target", 0);
        mScrollbar.setBackgroundResource(drawableResId);
        mScrollbar.setOnTouchListener(this);
        addView(mScrollbar);
        // getWidth() is 0 before layout, so the task re-posts itself every 50 ms until it is not,
        // and stops if the hosting Activity is finishing; the cast requires an Activity context.
        final Handler handler = new Handler();
        handler.post(new Runnable() { 
            public void run() {
                View rootView = getRootView();
                int thisWidth = getWidth();
                if (rootView == null || thisWidth == 0){
                    if (!((Activity)getContext()).isFinishing()){
                        handler.postDelayed(this, 50);
                    }                    
                } else {
                    mTargetScrollView = (BPHorizontalScrollView) rootView.findViewById(targetResId);

                    LinearLayout child = (LinearLayout) mTargetScrollView.findViewById(R.id.piano_btn_container);
                    mTargetWidth = child.getWidth();
                    mWidth = thisWidth;
                }
            };
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    // setting drawable
    public void setScrollbarDrawable(int resId){
        mScrollbar.setImageResource(resId);
    }

    public void setScrollbarDrawable(Bitmap bm){
        mScrollbar.setImageBitmap(bm);
    }

    public void setScrollbarDrawable(Drawable drawable){
        mScrollbar.setImageDrawable(drawable);
    }

    /**
     * Needs mWidth, mTargetWidth and mTargetScrollView from the deferred lookup.
     */
    private void moveScrollBar(int x){
        // The right limit is track width minus thumb width. The left branch tests the stored
        // mCurrentScrollbarX, which the move handlers set to x just before this call.
        if (x > (mWidth - mScrollbar.getWidth())) x = mWidth - mScrollbar.getWidth();
        else if (mCurrentScrollbarX < 0) x = 0;
        mCurrentScrollbarX = x;

        scrollTo(-x, 0);

        // Integer mapping from thumb range to target range: with target content 1000, track 400
        // and thumb 100, x = 150 gives 600*150/300 = 300, so a half-way thumb scrolls the target
        // half-way. A thumb as wide as the track makes the divisor zero and throws
        // ArithmeticException.
        int targetX = (mTargetWidth - mWidth)*x/(mWidth - mScrollbar.getWidth());
        mTargetScrollView.scrollTo(targetX, 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Raw screen X keeps the delta unaffected by the thumb moving under the finger; returning
        // false leaves the event to the thumb's own handling too.
        float rawX = event.getRawX();

        switch (action){
        case MotionEvent.ACTION_DOWN:
            mPrevX = rawX;
            break;
        case MotionEvent.ACTION_UP:
            mPrevX = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float distance = (rawX - mPrevX);

            mCurrentScrollbarX = (int) (mCurrentScrollbarX + distance);

            moveScrollBar(mCurrentScrollbarX);
            mPrevX = rawX;
            break;
        }

        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int x;

        int action = event.getAction();
        float rawX = event.getRawX();

        switch (action){
        case MotionEvent.ACTION_DOWN:
            // Centres the thumb on the touch: raw X 250 with a 100-wide thumb gives x = 200.
            x = (int) (rawX - mScrollbar.getWidth()/2);
            if (x < 0) x = 0;
            moveScrollBar(x);
            mPrevX = rawX;
            break;
        case MotionEvent.ACTION_UP:
            mPrevX = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float distance = (rawX - mPrevX);

            mCurrentScrollbarX = (int) (mCurrentScrollbarX + distance);

            moveScrollBar(mCurrentScrollbarX);
            mPrevX = rawX;
            break;
        }

        // Consuming the down event keeps the MOVE and UP events of that gesture coming to this
        // track.
        return true;
    }
}
