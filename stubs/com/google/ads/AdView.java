package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the AdMob SDK's banner view: loadAd shows a plain placeholder banner and fetches
 * nothing.
 */
public class AdView extends LinearLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		removeAllViews();
		TextView banner = new TextView(getContext());
		banner.setText("Ad banner (AdMob stand-in)");
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.rgb(0x00, 0x69, 0x5c));
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(0, 12, 0, 12);
		addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
