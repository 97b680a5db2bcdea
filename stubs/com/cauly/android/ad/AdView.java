package com.cauly.android.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Cauly ad SDK's banner view: it shows a plain placeholder banner and fetches
 * nothing.
 */
public class AdView extends LinearLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextView banner = new TextView(context);
		banner.setText("Ad banner (Cauly stand-in)");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0x6a, 0x1b, 0x9a));
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(0, 12, 0, 12);
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
