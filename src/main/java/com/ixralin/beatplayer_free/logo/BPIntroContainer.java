/*
 * Shows the intro logo until playback is ready and then hides it. Inflation posts a check that
 * polls every 10 ms until the BeatPlayer activity's controller exists and its service is bound,
 * and the polling stops if the activity is finishing. Once the service is bound, the logo hides at
 * once if music is already playing, and otherwise after one second.
 */
package com.ixralin.beatplayer_free.logo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.ixralin.beatplayer_free.BeatPlayer;
import com.ixralin.beatplayer_free.content.BPContentController;

public class BPIntroContainer extends RelativeLayout {
	private static final String TAG = "BPIntroContainer";

	private static final int MSG_CHECK_SERVICE_CONNECTION = 0;
	private static final int MSG_INTRO_INVISIBLE_DELAYED = 1;
	
	private static final long INTRO_DURATION = 1000;

	public BPIntroContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		mHandler.sendEmptyMessage(MSG_CHECK_SERVICE_CONNECTION);
	}
	
	public void setLogoVisibility(boolean visible){
		if(visible)
			setVisibility(VISIBLE);
		else{
			setVisibility(GONE);
			// Removing the children discards the logo views, so a later setLogoVisibility(true)
			// shows an empty container.
			removeAllViews();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_CHECK_SERVICE_CONNECTION:
				BPContentController controller = ((BeatPlayer) getContext())
						.getViewController();
				Log.e(TAG, "MSG_CHECK_SERVICE_CONNECTION");
				// A null controller is treated like an unbound service, so polling continues until
				// the activity has created it.
				if (controller != null && controller.isServiceConnected()) {
					if (controller.isPlaying()){
						setLogoVisibility(false);
					} else
						mHandler.sendEmptyMessageDelayed(MSG_INTRO_INVISIBLE_DELAYED, INTRO_DURATION);
				} else {
					// keep polling until the service is bound
					if (!((BeatPlayer) getContext()).isFinishing())
						sendEmptyMessageDelayed(MSG_CHECK_SERVICE_CONNECTION, 10);
				}
				break;
			case MSG_INTRO_INVISIBLE_DELAYED:
				setLogoVisibility(false);
				break;
			}
		}
	};
}
