package com.ixralin.beatplayer_free.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Holds the piano keys; BPHorizontalScroller scrolls it. It never takes a touch from the keys,
 * so a finger sliding over them plays them rather than scrolling the keyboard.
 */
public class BPHorizontalScrollView extends HorizontalScrollView {

	public BPHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}
}
