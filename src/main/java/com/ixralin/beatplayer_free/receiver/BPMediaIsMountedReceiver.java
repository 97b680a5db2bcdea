/*
 * Relays storage eject and mount broadcasts to the app's service as its own music_eject and
 * music_mounted actions, in an intent limited to this app's package.
 */
package com.ixralin.beatplayer_free.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * media is mounted/eject 시 
 * media state 가 changed 시 broadcasting되는 메시지를 받아 service 로 전달한다.
 *
 */
public class BPMediaIsMountedReceiver extends BroadcastReceiver {
	private static final String TAG = "MediaIsMountedReceiver";
	public BPMediaIsMountedReceiver(){
	}
	/**
	 * The activity argument is not stored, so this behaves like the no-argument constructor.
	 */
	public BPMediaIsMountedReceiver(Activity activity) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		Intent i = new Intent();
		i.setPackage(context.getPackageName());

		if (action.equals("android.intent.action.MEDIA_EJECT")) {
			i.setAction("com.ixralin.beatplayer_free.music_eject");

		} else if (action.equals("android.intent.action.MEDIA_MOUNTED")) {
			i.setAction("com.ixralin.beatplayer_free.music_mounted");
		}
		
		context.startService(i);
	}
}
