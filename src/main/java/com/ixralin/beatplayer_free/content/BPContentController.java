/*
 * Swaps the player screen's main content among instrument, music list, beat list and detail
 * layouts, drives the system music volume, and acts as a local proxy for a bound remote playback
 * service. The constructor finds the header, footer, volume and tutorial containers in the parent
 * view, creates the shared sound manager once, and starts binding. When the connection arrives, it
 * registers a callback, pulls the service's current state and pushes it into the views. After
 * that, each callback event updates the current content view and caches the position and seek
 * values behind the getters. The owner calls onDestroy to release the binding.
 */
package com.ixralin.beatplayer_free.content;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.ixralin.beatplayer_free.R;
import com.ixralin.beatplayer_free.aidl.IRemoteService;
import com.ixralin.beatplayer_free.aidl.IRemoteServiceCallback;
import com.ixralin.beatplayer_free.content.beat.BPBeatContainer;
import com.ixralin.beatplayer_free.content.detail.BPDetailContainer;
import com.ixralin.beatplayer_free.content.infobar.BPMusicInfomationContainer;
import com.ixralin.beatplayer_free.content.music.BPMusicContainer;
import com.ixralin.beatplayer_free.controller.BPMediaControlContainer;
import com.ixralin.beatplayer_free.controller.BPMenuContainer;
import com.ixralin.beatplayer_free.controller.BPVolumeControlContainer;
import com.ixralin.beatplayer_free.manager.BPBeatItemManager;
import com.ixralin.beatplayer_free.sound.BPSoundManager;
import com.ixralin.beatplayer_free.tutorial.BPTutorialContainer;
import com.ixralin.beatplayer_free.util.BPUtils;

/**
 * Implements the service's own interface so screens can call playback methods on this controller,
 * and most forward to mService; asBinder returns null because this object is never passed across
 * processes itself.
 */
public class BPContentController implements IRemoteService {
	private static final String TAG = "ContentController";
	
	/**
	 * Modes 0 to 3 are instruments that hide the volume bar; every mode picks a layout in
	 * getContentView and is passed to the menu's changeMenu.
	 */
	public static final int MODE_INSTRUMENT_PIANO = 0;
	public static final int MODE_INSTRUMENT_DRUM = 1;
	public static final int MODE_INSTRUMENT_HARMONICA = 2;
	public static final int MODE_INSTRUMENT_FUNNY = 3;
	public static final int MODE_MUSIC_DETAIL = 4;
	public static final int MODE_MUSIC_LIST = 5;
	public static final int MODE_BEAT_LIST = 6;
	
	/**
	 * These three are written only by the callbacks, so they stay 0 until the service first
	 * reports; onServiceConnected updates the views from local values instead.
	 */
	private int mCurrentPlayPosition = 0;
	private int mPreviousSeekBarPosition = 0;
	private int mPreviousSeekBarDuration = 0;
	
	/**
	 * Defaults to 0, which equals MODE_INSTRUMENT_PIANO, so a first
	 * onActiveView(MODE_INSTRUMENT_PIANO) counts as reselecting the current mode.
	 */
	private int mCurrentMode;

	/**
	 * Set in onServiceConnected and cleared on disconnect; it is null between construction and the
	 * first connection.
	 */
	private IRemoteService mService = null;
	/**
	 * Holds the result of bindService, so unbindService runs at most once per successful bind.
	 */
	private boolean mIsBound = false;

	/**
	 * Static and created only by the first constructor; later controllers reuse it with the first
	 * Context they were given.
	 */
	public static BPSoundManager sSoundManager;
	private ViewGroup mParent;
	private View mContent;
	private BPMenuContainer mBPMenuController;
	private BPTutorialContainer mTutorialContainer;
	private BPMediaControlContainer mMediaControllContainer;
	private BPVolumeControlContainer mVolumeContainer;
	private BPBeatItemManager mBeatItemManager;
	private Context mContext;
	
	private AudioManager mAudioManager;
	/**
	 * Level saved by toggleMute before muting, so the next toggle can restore it.
	 */
	private int mPreviousVolume;
	

	public BPContentController(Context c, ViewGroup parent) {
		mContext = c;
		mParent = parent;

		// The parent layout must already contain these ids with these view types; the casts rely
		// on it.
		mMediaControllContainer = (BPMediaControlContainer) parent
		.findViewById(R.id.footer_container);

		mBPMenuController = (BPMenuContainer) parent
		.findViewById(R.id.top_container);

		mVolumeContainer = (BPVolumeControlContainer) parent
		.findViewById(R.id.volume_container);
		
		mTutorialContainer = (BPTutorialContainer) parent
		.findViewById(R.id.tutorial_container);
		
		if (sSoundManager == null) {
			sSoundManager = new BPSoundManager(c);
		}
		
		mBeatItemManager = new BPBeatItemManager(c);

		mAudioManager = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
		
		// Binding completes asynchronously, so service calls made right after construction find
		// mService still null.
		bindToService();
	}
	
	public void onActiveView(int mode) {
		onActiveView(mode, true);
	}
	
	public void onActiveView(int mode, boolean animate) {
		// Asking for the mode already shown, or for detail, shows detail. For example, with
		// mCurrentMode at MODE_MUSIC_LIST, onActiveView(MODE_MUSIC_LIST) inflates the detail
		// layout and sets the mode to 4.
		if (mode == mCurrentMode || mode == BPContentController.MODE_MUSIC_DETAIL) {
			mCurrentMode = BPContentController.MODE_MUSIC_DETAIL;
			mContent = getContentView(MODE_MUSIC_DETAIL);
			
		} else {
			mCurrentMode = mode;
			mContent = getContentView(mode);
			
		}
		
		// mContent is only built here; the container swap happens inside startOutAnimation.
		startOutAnimation(animate);
	}
	
	/**
	 * Inflates a fresh view with no parent on each call, so the state of the previous content view
	 * is not kept; an unknown mode gives null.
	 */
	private View getContentView(int mode) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View content = null;
		
		switch(mode) {
		case MODE_INSTRUMENT_PIANO:
			content = inflater.inflate(R.layout.instrument_piano_container, null);
			break;
		case MODE_INSTRUMENT_DRUM:
			content = inflater.inflate(R.layout.instrument_drum_container, null);
			break;
		case MODE_INSTRUMENT_HARMONICA:
			content = inflater.inflate(R.layout.instrument_harmonica_container, null);
			break;
		case MODE_INSTRUMENT_FUNNY:
			content = inflater.inflate(R.layout.instrument_funny_container, null);
			break;
		case MODE_MUSIC_DETAIL:
			content = inflater.inflate(R.layout.detail_container, null);
			break;
		case MODE_MUSIC_LIST:
			content = inflater.inflate(R.layout.music_list_container, null);
			break;
		case MODE_BEAT_LIST:
			content = inflater.inflate(R.layout.beat_list_container, null);
			break;
		}
		
		return content;
	}
	
	public void setVolume(int volume) {
		// Flag 0 sets the level without the system's volume UI.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		
		// Reads the level back rather than using the argument, so the bar shows what the system
		// actually applied.
		mVolumeContainer.changeVolumeBar(getVolume());
	}

	public int getVolume() {
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	public int getMaxVolume() {
		return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	/**
	 * Example: at volume 7, it saves 7 and sets 0; the next call restores 7. When muted with
	 * nothing saved, it uses 5.
	 */
	public void toggleMute() {		
		if (getVolume() != 0) {
			mPreviousVolume = getVolume();
			setVolume(0);
		}
		else {
			if(mPreviousVolume == 0) {
				setVolume(5);
			}
			else {
				setVolume(mPreviousVolume);
			}
		}
	}
	

	public ViewGroup getRootView() {
		return mParent;
	}

	public View getContent() {
		return mContent;
	}

	public BPTutorialContainer getTutorialContainer() {
		return mTutorialContainer;
	}

	public BPVolumeControlContainer getVolumeContainer() {
		return mVolumeContainer;
	}
	
	public BPMenuContainer getMenuController() {
		return mBPMenuController;
	}

	public BPSoundManager getSoundManager() {
		return sSoundManager;
	}
	
	public BPBeatItemManager getBeatItemManager() {
		return mBeatItemManager;
	}
	
	public int getCurrentMode() {
		return mCurrentMode;
	}
	
	public int getCurrentPlayPosition() {
		return mCurrentPlayPosition;
	}
	
	public int getPreviousSeekBarDuration() {
		return mPreviousSeekBarDuration;
	}

	public int getPreviousSeekBarPosition() {
		return mPreviousSeekBarPosition;
	}

	/**
	 * mContent must have been set by onActiveView first. A detail view updates itself, and any
	 * content holding a playinfo_container child updates that child as well.
	 */
	public void updateContentContatiner(int position) {

		if (mContent instanceof BPDetailContainer) {
			((BPDetailContainer) mContent).updateContent(position);
		} 

		BPMusicInfomationContainer playInfoContainer = (BPMusicInfomationContainer) mContent
		.findViewById(R.id.playinfo_container);

		if (playInfoContainer != null) {
			playInfoContainer.updateContent(position);
		}
	}
	
	/**
	 * Only these three container types show an album icon; other content ignores it. -1 arrives
	 * when no album is known.
	 */
	public void updateContentAlbumIcon(long albumId) {
		if (mContent instanceof BPDetailContainer) {
			((BPDetailContainer) mContent).setAlbumIcon(albumId);
		}
		else if(mContent instanceof BPMusicContainer) {
			((BPMusicContainer) mContent).setAlbumIcon(albumId);
		}
		else if(mContent instanceof BPBeatContainer) {
			((BPBeatContainer) mContent).setAlbumIcon(albumId);
		}
	}

	public void updateMediaControllContainer(boolean playStatus) {
		mMediaControllContainer.updateContent(playStatus);
	}

	public BPMediaControlContainer getMediaController() {
		return mMediaControllContainer;
	}

	/**
	 * Only the detail view has a seek bar; other views ignore this, and the cached values from the
	 * getters remain available to a detail view shown later.
	 */
	public void updateSeekBar(int totalDuration, int currentPosition) {
		if (mContent instanceof BPDetailContainer) {
			((BPDetailContainer) mContent).updateSeekBar(totalDuration, currentPosition);
		}
	}

	private void startInAnimation() {
		final LinearLayout contentContatiner = (LinearLayout) mParent
		.findViewById(R.id.content_container);

		Animation in = AnimationUtils.loadAnimation(mContext,
				R.anim.rise);
		
		// Keeps the risen end state after the animation finishes.
		in.setFillAfter(true);

		contentContatiner.startAnimation(in);
	}
	

	/**
	 * With animation, the old content stays visible while it drops and is replaced only when the
	 * drop ends.
	 */
	private void startOutAnimation(boolean animate) {
		final LinearLayout contentContainer = (LinearLayout) mParent
		.findViewById(R.id.content_container);
		
		if (animate) {
			Animation out = AnimationUtils.loadAnimation(mContext,
					R.anim.drop);
			// Keeps the container in its dropped state until the rise animation starts, so the
			// swap is not visible mid-move.
			out.setFillAfter(true);
			
			out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					contentContainer.removeAllViews();
					contentContainer.addView(mContent);
					
					// The menu change and volume bar visibility happen only on the animated path;
					// the unanimated branch below only swaps the view.
					mBPMenuController.changeMenu(mCurrentMode);					
					
					startInAnimation();
					
					// Instrument modes 0 to 3 hide the volume bar, and the list and detail modes
					// show it.
					if(mCurrentMode == MODE_INSTRUMENT_PIANO || mCurrentMode == MODE_INSTRUMENT_DRUM ||
							mCurrentMode == MODE_INSTRUMENT_HARMONICA || mCurrentMode == MODE_INSTRUMENT_FUNNY) {
						mVolumeContainer.setVisibility(View.GONE);
					}
					else {
						mVolumeContainer.setVisibility(View.VISIBLE);					
					}

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {

				}

			});

			contentContainer.startAnimation(out);
		}
		else {
			contentContainer.removeAllViews();
			contentContainer.addView(mContent);
		}
	}
	
	/**
	 * True from onServiceConnected until onServiceDisconnected; unbindToService leaves mService
	 * set.
	 */
	public boolean isServiceConnected() {
		return mService != null;
	}
	
	/**
	 * Binds with the interface's class name as the action, in this app's package; BIND_AUTO_CREATE
	 * starts the service if it is not running.
	 */
	public void bindToService() {
		mIsBound = mContext.bindService(new Intent(IRemoteService.class.getName()).setPackage(mContext.getPackageName()), mConnection, Context.BIND_AUTO_CREATE);
	}
	
	/**
	 * The owner calls this from its own teardown so the service connection is released.
	 */
	public void onDestroy() {
		unbindToService();
	}

	public void unbindToService() {
		// The callback is unregistered after unbinding, while mService still holds the last proxy.
		// A connection already unbound when the service was lost is not unbound again.
		if(mIsBound) mContext.unbindService(mConnection);
		mIsBound = false;
		
		if (mService != null) {
			try {
				unregisterCallback(mCallbacks);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each event first updates the visible view and then caches its values for the getters.
	 */
	private IRemoteServiceCallback mCallbacks = new IRemoteServiceCallback.Stub() {
		
		@Override
		public void currentPlayPosition(int position) throws RemoteException {
			updateContentContatiner(position);
			mCurrentPlayPosition = position;
		}

		@Override
		public void currentSeekInfo(int totalDuration, int currentPosition) throws RemoteException {
			updateSeekBar(totalDuration, currentPosition);
			mPreviousSeekBarDuration = totalDuration;
			mPreviousSeekBarPosition = currentPosition;
		}

		@Override
		public void currentPlayStatus(boolean status) throws RemoteException {
			updateMediaControllContainer(status);
		}

		@Override
		public void currentPlayAlbumId(long albumid) throws RemoteException {
			updateContentAlbumIcon(albumid);
		}

		@Override
		public void currentPlayStopped() throws RemoteException {
			// A stop from the service clears the media controller's recording state.
			getMediaController().setRecoding(false);
		}
	};

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Gives a proxy for the service's binder, or the local object when the service runs in
			// the same process.
			mService = IRemoteService.Stub.asInterface(service);
			
			try {
				// A failed registration is ignored and the state pull below still runs.
				registerCallback(mCallbacks);
			} catch (RemoteException e1) {
			}
			
			// Defaults the views receive if a call throws: position 0, paused, seek 0 of 0, and
			// album -1. One RemoteException skips every later call in the block, including the
			// repeat and shuffle setup.
			int currentPosition = 0;
			int previousSeekBarDuration = 0;
			int previousSeekBarPosition = 0;
			long albumId = -1;
			boolean currentPlayStatus = false;
			
			try {
				currentPosition = getPlayPosition();
				currentPlayStatus = getPlayStatus();
				previousSeekBarDuration = getPreviousDuration();
				previousSeekBarPosition = getPreviousSeekPosition();
				albumId = getCurrentPlayAlbumId();
				
				// The saved repeat and shuffle settings are pushed to the service on every
				// connect, so the service follows the stored preferences.
				int repeatmode = BPUtils.SharedPreferenceUtils.getSharedPreference(mContext, "pref_repeat");
				int shufflemode = BPUtils.SharedPreferenceUtils.getSharedPreference(mContext, "pref_shuffle");
				
				setRepeatMode(repeatmode);
				setShuffleMode(shufflemode);
				
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			// ServiceConnection callbacks run on the main thread, so the views can be updated
			// directly here.
			updateContentContatiner(currentPosition);			
			updateMediaControllContainer(currentPlayStatus);
			updateSeekBar(previousSeekBarDuration, previousSeekBarPosition);
			updateContentAlbumIcon(albumId);
		}

		public void onServiceDisconnected(ComponentName className) {
			if (mService != null) {
				try {
					unregisterCallback(mCallbacks);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				
				// Clearing mService makes isServiceConnected report false until the next connect.
				mService = null;
			}
			
			// Unbinding here means the system will not reconnect by itself; bindToService must be
			// called again. mIsBound is cleared so that unbindToService does not unbind a second
			// time.
			mContext.unbindService(mConnection);
			mIsBound = false;
		}
	};
	

	@Override
	public IBinder asBinder() {
		return null;
	}

	/**
	 * The forwarding methods below log a RemoteException and carry on; the ones that return a
	 * value give 0, false or -1 in that case. Those that the screens call do nothing, or give
	 * that value, while no service is connected.
	 */
	@Override
	public void playBeat(String beatPath) {
		try {
			if (mService != null)
				mService.playBeat(beatPath);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the guarded forwards, these four getters pass RemoteException to the caller and need
	 * mService to be set; onServiceConnected calls them inside its try block.
	 */
	@Override
	public int getPlayPosition() throws RemoteException {
		return mService.getPlayPosition();
	}

	@Override
	public boolean getPlayStatus() throws RemoteException {
		return mService.getPlayStatus();
	}

	@Override
	public int getPreviousDuration() throws RemoteException {
		return mService.getPreviousDuration();
	}

	@Override
	public int getPreviousSeekPosition() throws RemoteException {
		return mService.getPreviousSeekPosition();
	}

	@Override
	public void next() {
		try {
			if (mService != null)
				mService.next();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No null check here, so mService must be set before calling; the same holds for play,
	 * playbyId, playbyPath and togglePlay.
	 */
	@Override
	public void pause() {
		try {
			mService.pause();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void play() {
		try {
			mService.play();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prev() {
		try {
			if (mService != null)
				mService.prev();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both callback methods need mService to be set and pass RemoteException to the caller.
	 */
	@Override
	public void registerCallback(IRemoteServiceCallback cb)
	throws RemoteException {
		mService.registerCallback(cb);
	}

	@Override
	public void requestRequery() {
		try {
			if (mService != null)
				mService.requestRequery();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setRepeatMode(int repeatmode) {
		try {
			if (mService != null)
				mService.setRepeatMode(repeatmode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void playbyPosition(int position) {
		try {
			if (mService != null)
				mService.playbyPosition(position);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void playbyId(long id) {
		try {
			mService.playbyId(id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void playbyPath(String path) {
		try {
			mService.playbyPath(path);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSeekPlayPosition(int position) {
		try {
			if (mService != null)
				mService.setSeekPlayPosition(position);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gives 0 with no service or when the call fails.
	 */
	@Override
	public int getCurrentSeekPosition() {
		try {
			if (mService != null)
				return mService.getCurrentSeekPosition();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return 0;
	}

	@Override
	public void stopSeek() {
		try {
			if (mService != null)
				mService.stopSeek();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setShuffleMode(int shufflemode) {
		try {
			if (mService != null)
				mService.setShuffleMode(shufflemode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stop() {
		try {
			if (mService != null)
				mService.stop();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void togglePlay() {
		try {
			mService.togglePlay();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Without a service this returns -1, the same value used when no album is known.
	 */
	@Override
	public long getCurrentPlayAlbumId() {
		try {
			if (mService != null) {
				return mService.getCurrentPlayAlbumId();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public void unregisterCallback(IRemoteServiceCallback cb)
	throws RemoteException {
		mService.unregisterCallback(cb);
	}
	
	/**
	 * Gives false with no service or when the call fails.
	 */
	@Override
	public boolean isPlaying() {
		try {
			if (mService != null)
				return mService.isPlaying();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return false;
	}
}
