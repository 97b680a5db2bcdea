/*
 * Sets up the player screen. onCreate builds a BPContentController over the window's decor view,
 * switches it to music-detail mode, and keeps one of two ad views depending on the configured
 * language. Every later callback works through that controller. onResume binds it to its service
 * and onStop calls its onDestroy, so each return to the foreground binds again. Volume keys go to
 * the controller instead of the system, and Back is held while a tutorial runs.
 */
package com.ixralin.beatplayer_free;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cauly.android.ad.AdView;
import com.google.ads.AdRequest;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;
import com.ixralin.beatplayer_free.util.BPUtils;

import java.util.Locale;

public class BeatPlayer extends Activity {

	private static final String TAG = "BeatPlayer";

	private BPContentController mController;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beatplayer);

		mController = new BPContentController(this, (ViewGroup) getWindow()
				.getDecorView());
		mController.onActiveView(BPContentController.MODE_MUSIC_DETAIL, false);

		
		LinearLayout adContainer = (LinearLayout)findViewById(R.id.ad_container);
		AdView cauly = (AdView)findViewById(R.id.cauly);
		com.google.ads.AdView adview = (com.google.ads.AdView)findViewById(R.id.admob);
		
		// Both display names are rendered in the default locale, so they are equal when the
		// configured language is Korean; in that case the Cauly view stays, and otherwise the
		// AdMob view stays and requests an ad.
		String displayLanguage = getResources().getConfiguration().locale.getDisplayLanguage();
		if (displayLanguage.equals(Locale.KOREAN.getDisplayLanguage()) ) {
			cauly.setVisibility(View.VISIBLE);
			adContainer.removeView(adview);
		} else {
			adview.setVisibility(View.VISIBLE);
			adContainer.removeView(cauly);
			cauly.removeAllViews();
			
			adview.loadAd(new AdRequest());
		}	
		
	}

	protected void onDestroy() {

		Log.e(TAG, "onDestory()");
		super.onDestroy();
		BPUtils.RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
	}

	protected void onResume() {
		Log.e(TAG, "onResume()");
		mController.bindToService();
		super.onResume();
	}

	protected void onPause() {
		Log.e(TAG, "onPause()");
		super.onPause();
	}

	protected void onStop() {
		Log.e(TAG, "onStop()");
		mController.onDestroy();
		super.onStop();
	}

	public BPContentController getViewController() {
		return mController;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each key-down event, including auto-repeats of a held key, moves the volume by one step;
		// returning true keeps the system volume from changing as well.
		int volume = mController.getVolume();
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			mController.setVolume(volume + 1);
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mController.setVolume(volume - 1);
			return true;
		case KeyEvent.KEYCODE_BACK:
			BPTutorialContainer tc = mController.getTutorialContainer();
			if (tc.isTutorial()) {
				tc.onExitConfirmDialog();
			} else {
				return super.onKeyDown(keyCode, event);
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Up events for the volume keys are consumed too, matching onKeyDown.
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
