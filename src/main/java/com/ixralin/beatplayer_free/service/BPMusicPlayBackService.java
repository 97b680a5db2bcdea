/*
 * An Android service owns one music controller and exposes it in two ways: start intents whose
 * action strings map onto controller calls, and an AIDL binder for bound clients. Intent handling
 * mostly goes through the binder's own methods, so both paths run the same code. The controller
 * reports state back by calling the send* methods, which broadcast to every callback that bound
 * clients registered. The callbacks live in a RemoteCallbackList that is emptied on unbind and
 * killed on destroy.
 */
package com.ixralin.beatplayer_free.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ixralin.beatplayer_free.aidl.IRemoteService;
import com.ixralin.beatplayer_free.aidl.IRemoteServiceCallback;

import java.io.IOException;

public class BPMusicPlayBackService extends Service {

	private static final String TAG = "BPMusicService";

	/**
	 * Action strings matched in onStart(); EJECT and MOUNTED lead to release() and ready() on the
	 * controller.
	 */
	public static final String PLAYBACK_ACTION_TOGGLEPLAY = "com.ixralin.beatplayer_free.music_toggleplay";

	public static final String PLAYBACK_ACTION_PLAY = "com.ixralin.beatplayer_free.music_play";

	public static final String PLAYBACK_ACTION_PAUSE = "com.ixralin.beatplayer_free.music_pause";

	public static final String PLAYBACK_ACTION_STOP = "com.ixralin.beatplayer_free.music_stop";

	public static final String PLAYBACK_ACTION_NEXT = "com.ixralin.beatplayer_free.music_next";

	public static final String PLAYBACK_ACTION_PREV = "com.ixralin.beatplayer_free.music_prev";

	public static final String PLAYBACK_ACTION_REQUERY = "com.ixralin.beatplayer_free.music_requery";

	public static final String PLAYBACK_ACTION_EJECT = "com.ixralin.beatplayer_free.music_eject";

	public static final String PLAYBACK_ACTION_MOUNTED = "com.ixralin.beatplayer_free.music_mounted";

	/**
	 * One controller lasts the service's whole life and calls back into the send* methods below.
	 */
	private BPMusicController mMusicController = new BPMusicController(this);

	/**
	 * Tracks client callbacks and drops those whose process has died.
	 */
	private final RemoteCallbackList<IRemoteServiceCallback> mCallbacks = new RemoteCallbackList<IRemoteServiceCallback>();

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		String action = null;
		Object mediaObject = null;
		Bundle bundle = null;
		String callReceiver = null;

		// An intent with no action, or one matching none of the actions below, does nothing.
		if (intent != null) {
			action = intent.getAction();
			bundle = intent.getExtras();

			// "callreceiver" marks intents from an event receiver, which take the by-event path
			// instead of the normal one.
			callReceiver = intent.getStringExtra("callreceiver");
		}

		if (bundle != null)
			mediaObject = bundle.get("media_id");

		if (action != null) {

			if (action.equals(PLAYBACK_ACTION_TOGGLEPLAY)) {
				// media_id may be a list position, a database id or a file path
				if (mediaObject != null) {

					// An Integer goes to play(int), a Long to play(long) and a String to
					// play(String); any other type is ignored.
					if (mediaObject instanceof Integer) {
						try {
							mBinder.playbyPosition((Integer) mediaObject);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else if (mediaObject instanceof Long) {
						try {
							mBinder.playbyId((Long) mediaObject);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					} else if (mediaObject instanceof String) {
						try {
							mBinder.playbyPath((String) mediaObject);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
				} else {

					// With no media_id, the action toggles the current song.
					try {
						mBinder.togglePlay();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}
			} else if (action.equals(PLAYBACK_ACTION_PLAY)) {
				// A callreceiver value other than "playfromreceiver" does nothing at all.
				if (callReceiver == null) {
					try {
						mBinder.play();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else if (callReceiver
						.equals("playfromreceiver")) {
					mMusicController.playByEvent();
				}

			} else if (action.equals(PLAYBACK_ACTION_NEXT)) {

				try {
					mBinder.next();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			} else if (action.equals(PLAYBACK_ACTION_PREV)) {

				try {
					mBinder.prev();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (action.equals(PLAYBACK_ACTION_PAUSE)) {

				if (callReceiver == null) {
					try {
						mBinder.pause();
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else if (callReceiver
						.equals("pausefromreceiver")) {
					// Pauses only if something is playing and notes that, so a later
					// "playfromreceiver" start resumes just what this paused.
					mMusicController.pauseByEvent();
				}
			} else if (action.equals(PLAYBACK_ACTION_STOP)) {

				try {
					mBinder.stop();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else if (action.equals(PLAYBACK_ACTION_REQUERY)) {

				try {
					mBinder.requestRequery();
				} catch (RemoteException e) {
					e.printStackTrace();
				}

			} else if (action.equals(PLAYBACK_ACTION_EJECT)) {
				// Stops and resets the player so it holds no file while storage is gone.
				mMusicController.release();
			} else if (action.equals(PLAYBACK_ACTION_MOUNTED)) {
				try {
					// Re-reads the playlist and prepares the current song without starting it;
					// failures are only printed.
					mMusicController.ready();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
	}

	public void onLowMemory() {
		super.onLowMemory();
	}

	public void onDestroy() {
		super.onDestroy();
		// Destroys the controller first, then kill() drops all callbacks and refuses new
		// registrations.
		mMusicController.onDestroy();
		mCallbacks.kill();
	}

	public IBinder onBind(Intent intent) {
		// Hands out the binder only when the bind intent's action is the interface class name; any
		// other action gets null, which refuses the bind.
		return IRemoteService.class.getName().equals(intent.getAction()) ? mBinder
				: null;
	}

	public boolean onUnbind(Intent intent) {
		if (IRemoteService.class.getName().equals(intent.getAction())) {
			// Unregisters every registered callback, not only the one of the client unbinding.
			int N = mCallbacks.beginBroadcast();
			for (int i = 0; i < N; i++) {
				try {
					mBinder.unregisterCallback(mCallbacks.getBroadcastItem(i));
				} catch (RemoteException e) {
				}
			}
			mCallbacks.finishBroadcast();
		}
		// Service's default returns false, so onRebind is not called for later binds.
		return super.onUnbind(intent);
	}

	/**
	 * Each method forwards to the controller on the calling thread, which for a remote client is a
	 * binder thread.
	 */
	private final IRemoteService.Stub mBinder = new IRemoteService.Stub() {

		public void togglePlay() throws RemoteException {
			mMusicController.togglePlay();
		}

		public void play() throws RemoteException {
			mMusicController.play();
		}

		public void pause() throws RemoteException {
			mMusicController.pause();
		}

		public void stop() throws RemoteException {
			mMusicController.stop();
		}

		public void next() throws RemoteException {
			mMusicController.next();
		}

		public void prev() throws RemoteException {
			mMusicController.prev();
		}

		public int getPlayPosition() throws RemoteException {
			return mMusicController.getPlayPosition();
		}

		public void setSeekPlayPosition(int pos) throws RemoteException {
			mMusicController.setSeekPlayPosition(pos);
		}

		public void stopSeek() throws RemoteException {
			mMusicController.stopSeek();
		}

		// The "Previous" getters return the values cached by the controller's once-a-second tick,
		// not live player readings.
		public int getPreviousDuration() throws RemoteException {
			return mMusicController.getDuration();
		}

		public int getPreviousSeekPosition() throws RemoteException {
			return mMusicController.getSeekPosition();
		}

		public boolean getPlayStatus() throws RemoteException {
			return mMusicController.isPlaying();
		}

		public void setRepeatMode(int mode) throws RemoteException {
			mMusicController.setRepeatMode(mode);
		}

		public void setShuffleMode(int mode) throws RemoteException {
			mMusicController.setShuffleMode(mode);
		}

		public void requestRequery() throws RemoteException {
			mMusicController.requery();
		}

		public int getCurrentSeekPosition() throws RemoteException {
			return mMusicController.getCurrentSeekPosition();
		}

		public void unregisterCallback(IRemoteServiceCallback cb)
				throws RemoteException {
			// Null callbacks are ignored for both registering and unregistering.
			if (cb != null) {
				mCallbacks.unregister(cb);
			}
		}

		public void registerCallback(IRemoteServiceCallback cb)
				throws RemoteException {
			if (cb != null) {
				mCallbacks.register(cb);
			}
		}

		public void playbyId(long id) throws RemoteException {
			mMusicController.play(id);
		}

		public void playbyPosition(int pos) throws RemoteException {
			mMusicController.play(pos);
		}

		public void playbyPath(String path) throws RemoteException {
			mMusicController.play(path);
		}

		public long getCurrentPlayAlbumId() throws RemoteException {
			return mMusicController.getCurrentPlayAlbumId();
		}

		public void playBeat(String beatPath) throws RemoteException {
			mMusicController.playBeat(beatPath);

		}

		@Override
		public boolean isPlaying() throws RemoteException {
			return mMusicController.isPlaying();
		}

	};

	/**
	 * Lets in-process code reach the controller directly, without the binder.
	 */
	public BPMusicController getMusicController() {
		return mMusicController;
	}

	public void sendCurrentPlayAlbumId(long id) {
		// Every send* method broadcasts the same way: a RemoteException from one client is skipped
		// so the rest still get the call, and finishBroadcast closes each beginBroadcast, since a
		// new broadcast cannot begin while one is open.
		final int N = mCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				mCallbacks.getBroadcastItem(i).currentPlayAlbumId(id);
			} catch (RemoteException e) {
			}
		}
		mCallbacks.finishBroadcast();
	}

	public void sendCurrentPlayPosition(int position) {
		final int N = mCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				mCallbacks.getBroadcastItem(i).currentPlayPosition(position);
			} catch (RemoteException e) {
			}
		}
		mCallbacks.finishBroadcast();
	}

	/**
	 * maxSeek is the song length and Progress the played position, both in milliseconds as
	 * MediaPlayer gives them.
	 */
	public void sendCurrentDurationInfo(int maxSeek, int Progress) {
		final int N = mCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				mCallbacks.getBroadcastItem(i).currentSeekInfo(maxSeek,
						Progress);
			} catch (RemoteException e) {
			}
		}
		mCallbacks.finishBroadcast();
	}

	public void sendCurrentPlayStatus(boolean status) {
		final int N = mCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				mCallbacks.getBroadcastItem(i).currentPlayStatus(status);
			} catch (RemoteException e) {
			}
		}
		mCallbacks.finishBroadcast();
	}

	/**
	 * Sent last by the controller's stop(), after the play status.
	 */
	public void sendCurrentPlayStopped() {
		final int N = mCallbacks.beginBroadcast();
		for (int i = 0; i < N; i++) {
			try {
				mCallbacks.getBroadcastItem(i).currentPlayStopped();
			} catch (RemoteException e) {
			}
		}
		mCallbacks.finishBroadcast();
	}
}
