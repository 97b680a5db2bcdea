/*
 * Draws a vertical track whose thumb drives a ListView and also follows that list when it scrolls
 * on its own. The constructor adds the thumb and posts a retrying task that finds the list by the
 * "target" attribute id and registers this view as its scroll listener. The same task sizes the
 * thumb from the adapter count and records row and content heights; invalidate repeats the sizing.
 * Thumb drags (onTouch) and track touches (onTouchEvent) update mCurrentScrollbarY, which
 * moveScrollBar turns into a row for setSelection. onScroll turns the list's first visible row
 * back into a thumb offset.
 */
package com.ixralin.beatplayer_free.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

public class BPVerticalScroller extends LinearLayout implements View.OnTouchListener, AbsListView.OnScrollListener {

    private static final String TAG = "BPVerticalScroller";
    private int mHeight;
    private View mScrollbar;
    private ListView mTargetList;
    private int mTargetHeight = 0;
    /**
     * Height of the first laid-out row, used to turn content offsets into row positions.
     */
    private int mChildHeight = 0;
    private float mPrevY = 0;
    private int mCurrentScrollbarY = 0;
    /**
     * Last total seen by onScroll; starting at 0 makes the first non-empty report size the thumb
     * again.
     */
    private int mItemCount = 0;

    public BPVerticalScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollbar = new ImageButton(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mScrollbar.setLayoutParams(params);
        final int drawableResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.ixralin.beatplayer_free", "scrollerDrawable", 0);
        final int targetResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/com.ixralin.beatplayer_free", "target", 0);
        mScrollbar.setBackgroundResource(drawableResId);
        mScrollbar.setOnTouchListener(this);
        addView(mScrollbar);
        
        final Handler handler = new Handler();
        handler.post(new Runnable() { 
            public void run() {
                View rootView = getRootView();
                int thisHeight = getHeight();
                if (rootView == null || thisHeight == 0){
                    if (!((Activity)getContext()).isFinishing()){
                        handler.postDelayed(this, 50);
                    }                    
                } else {
                    mTargetList = (ListView) rootView.findViewById(targetResId);

                    // A ListView keeps one scroll listener, so this replaces any the list already
                    // had.
                    mTargetList.setOnScrollListener(BPVerticalScroller.this);
                    
                    int itemCnt = mTargetList.getAdapter().getCount();
                    // The thumb shrinks by one row share per row beyond 4: height 450 and 10 rows
                    // give size 400/10 = 40 and thumb 450 - 6*40 = 210, floored at 50. Four or
                    // fewer rows get a full-height thumb.
                    if (itemCnt > 4){
                        float size = (float)(getHeight()-50)/itemCnt;
                        int thumbHeight = (int) (getHeight() - (itemCnt-4)*size);
                        if (thumbHeight < 50) thumbHeight = 50;
                        
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, thumbHeight);
                        mScrollbar.setLayoutParams(params);
                        View view = mTargetList.getChildAt(0);
                        // With no row laid out yet, mChildHeight stays 0. Otherwise the content
                        // height is the first row's height times the row count.
                        if (view != null){
                            mChildHeight = mTargetList.getChildAt(0).getHeight();
                            mTargetHeight = mChildHeight * itemCnt;
                        }
                        
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        mScrollbar.setLayoutParams(params);
                    }
                    
                    // mHeight is set only once the lookup succeeds, and moveScrollBar needs it
                    // along with mTargetList.
                    mHeight = thisHeight;
                }
            };
        });

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    // setting drawable
    public void setScrollbarDrawable(int resId) {
        mScrollbar.setBackgroundResource(resId);
    }

    public void setScrollbarDrawable(Drawable drawable) {
        mScrollbar.setBackgroundDrawable(drawable);
    }

    private void moveScrollBar(int y) {
        // Five or more rows is the case where the thumb was sized smaller than the track; with
        // fewer, drags do nothing.
        if(mTargetList.getAdapter().getCount() >= 5)
        {
            // The bottom limit is track height minus thumb height. The top branch tests the stored
            // mCurrentScrollbarY, which the move handlers set to y beforehand.
            if (y > (mHeight - mScrollbar.getHeight())) {
                y = mHeight - mScrollbar.getHeight();
            } else if (mCurrentScrollbarY < 0) {
                y = 0;
            }
            mCurrentScrollbarY = y;

            // A negative content scroll moves the thumb down by y.
            scrollTo(0, -y);

            // The lookups read the row height only from a row already laid out; failing that, the
            // first drag reads it.
            if (mChildHeight == 0 && mTargetList.getChildCount() > 0) {
                mChildHeight = mTargetList.getChildAt(0).getHeight();
                mTargetHeight = mChildHeight * mTargetList.getAdapter().getCount();
            }

            // Integer mapping from thumb offset to content offset, then to a row: track 450, thumb
            // 210, 60-high rows and 10 rows give content 600, so y = 120 yields 150*120/240 = 75
            // and row (75+10)/60 = 1. The +10 switches rows 10 px early. If mChildHeight is still
            // 0, the division throws ArithmeticException.
            int targetY = (mTargetHeight - mHeight) * y / (mHeight - mScrollbar.getHeight());
            int position = (targetY + 10) / mChildHeight;
            mTargetList.setSelection(position);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Raw screen Y is used so the delta is unaffected by the thumb moving under the finger.
        float rawY = event.getRawY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            mPrevY = rawY;
            // The list may have been scrolled by itself; the drag starts where the thumb shows.
            mCurrentScrollbarY = -getScrollY();
            // Pressing the thumb marks the whole track pressed until UP.
            setPressed(true);
            break;
        case MotionEvent.ACTION_UP:
            setPressed(false);
            mPrevY = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float distance = (rawY - mPrevY);

            mCurrentScrollbarY = (int) (mCurrentScrollbarY + distance);

            moveScrollBar(mCurrentScrollbarY);
            mPrevY = rawY;
            break;
        }

        // Returning false also lets the thumb's own touch handling run.
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int y;

        int action = event.getAction();
        // Local coordinates of this track, not screen coordinates.
        float touchY = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Centres the thumb on the touch point: touch 300 with a 210-high thumb gives y = 195.
            y = (int) (touchY - mScrollbar.getHeight() / 2);
            if (y < 0) {
                y = 0;
            }
            moveScrollBar(y);
            mPrevY = touchY;
            setPressed(true);
            break;
        case MotionEvent.ACTION_UP:
            setPressed(false);
            mPrevY = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float distance = (touchY - mPrevY);

            mCurrentScrollbarY = (int) (mCurrentScrollbarY + distance);

            moveScrollBar(mCurrentScrollbarY);
            mPrevY = touchY;
            break;
        }

        // Consuming every event keeps the rest of the gesture coming to this track.
        return true;
    }
    
    /**
     * Each invalidate posts its own task that resizes the thumb for the adapter's current count.
     * Nothing is resized until the constructor's lookup has set mTargetList.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        
        // Like the constructor's task, this waits for a nonzero height, retrying every 50 ms while
        // the Activity is not finishing.
        final Handler handler = new Handler();
        handler.post(new Runnable() { 
            public void run() {
                View rootView = getRootView();
                int thisHeight = getHeight();
                if (rootView == null || thisHeight == 0){
                    if (!((Activity)getContext()).isFinishing()){
                        handler.postDelayed(this, 50);
                    }                    
                } else {
                    int itemCnt = 0;
                    if (mTargetList != null){
                        itemCnt = mTargetList.getAdapter().getCount();                      
                        if (itemCnt > 4){
                            float size = (float)(getHeight()-50)/itemCnt;
                            int thumbHeight = (int) (getHeight() - (itemCnt-4)*size);
                            if (thumbHeight < 50) thumbHeight = 50;
                            
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, thumbHeight);
                            mScrollbar.setLayoutParams(params);
                            View view = mTargetList.getChildAt(0);
                            if (view != null){
                                // Re-reading the first row keeps mChildHeight and mTargetHeight in
                                // step with the current count.
                                mChildHeight = mTargetList.getChildAt(0).getHeight();
                                mTargetHeight = mChildHeight * itemCnt;
                            }
                            
                        } else {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            mScrollbar.setLayoutParams(params);
                        }
                        // mHeight is refreshed only when a target list exists.
                        mHeight = thisHeight;
                    }
                }
            };
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Rows added or removed while the list shows: the thumb is sized again for the new count.
        if (totalItemCount != mItemCount) {
            mItemCount = totalItemCount;
            invalidate();
        }
        // Track travel per hidden row, in float math. With height 450, thumb 210, 10 items and 6
        // visible, it is 240/4 = 60, so first row 2 puts the thumb at 120. Equal counts give a zero
        // divisor: Infinity, or NaN when the top is 0 too, and then firstVisibleItem 0 casts to
        // offset 0 rather than throwing.
        float travelPerRow = (((float) getHeight() - mScrollbar.getHeight()) / (totalItemCount - visibleItemCount));
        // A negative content offset moves the thumb down the track.
        this.scrollTo(0, -(int) (firstVisibleItem * travelPerRow));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // The pressed state shows while the user drags the list and clears at idle; a fling leaves
        // it as it was.
        if(state == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
            setPressed(true);
        } else if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
            setPressed(false);
        }                
    }
}
