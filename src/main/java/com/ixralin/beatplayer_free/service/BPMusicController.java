/*
 * Drives one MediaPlayer through a playlist cursor and reports each change to the owning playback
 * service. The row index mCurrentPlayPos is the shared state: play(), next(), prev() and
 * onCompletion() set it, play() reads the file path at that row, and play(String) prepares and
 * starts the file and then writes the cursor's row back. While music plays, a handler message
 * repeats once a second to push duration and position to the service. A beat sound controller runs
 * beside the music; play(String) stops it, so callers that want a beat must start it after the
 * song.
 */
package com.ixralin.beatplayer_free.service;

import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ixralin.beatplayer_free.controller.BPPlayModeControlContainer;
import com.ixralin.beatplayer_free.manager.BPBeatSoundController;
import com.ixralin.beatplayer_free.manager.BPDataBaseManager;
import com.ixralin.beatplayer_free.provider.BeatPlayer;
import com.ixralin.beatplayer_free.tutorial.BPTutorialPreference;

import java.io.IOException;
import java.util.Random;

public class BPMusicController implements MediaPlayer.OnCompletionListener {

	private static final String TAG = "BPMusicController";

	private static final int MSG_UPDATE_SEEKBAR = 0;

	/**
	 * Created once and reused: play(String) resets it before each new source, and onDestroy()
	 * releases it for good.
	 */
	private MediaPlayer mPlayer = new MediaPlayer();

	/**
	 * Read by onCompletion(), which together with the shuffle mode picks what follows a finished
	 * song.
	 */
	private int mRepeatMode = BPPlayModeControlContainer.PLAYMODE_REPEAT_OFF;

	private int mShffuleMode = BPPlayModeControlContainer.PLAYMODE_SHUFFLE_OFF;

	/**
	 * Row index into mCursor of the current song; a -1 taken from a cursor before its first row is
	 * turned into 0 by requery().
	 */
	private int mCurrentPlayPos = 0;

	/**
	 * Cached by the ticker and by play(String), so getDuration() and getSeekPosition() answer
	 * without touching the player.
	 */
	private int mCurrentPlayDuration = 0;

	private int mCurrentSeekPos = 0;

	private Cursor mCursor;

	/**
	 * True while a song is loaded but paused, so togglePlay() resumes it instead of reloading it
	 * from the start.
	 */
	private boolean mIsPause = false;

	/**
	 * Cleared whenever playback starts again through togglePlay() or play(String).
	 */
	private boolean mIsPauseByEvent = false;

	private BPMusicPlayBackService mService;

	private BPBeatSoundController mBeatSoundController;

	/**
	 * Bound to the looper of the thread that creates the controller. Each tick reports and
	 * reschedules itself 1000 ms later only while the player runs, so the chain ends by itself
	 * after a pause, stop or completion.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UPDATE_SEEKBAR:
				if (isPlaying()) {

					mCurrentPlayDuration = mPlayer.getDuration();

					mCurrentSeekPos = mPlayer.getCurrentPosition();

					mService.sendCurrentDurationInfo(mCurrentPlayDuration,
							mCurrentSeekPos);

					mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR, 1000);
				}
				break;

			default:
				break;
			}
		};
	};

	public BPMusicController(BPMusicPlayBackService service) {
		mPlayer.setOnCompletionListener(this);
		mService = service;

		mBeatSoundController = new BPBeatSoundController(mService);

	}

	/**
	 * Playing pauses, a paused song resumes at its current position without reloading, and
	 * otherwise the song at mCurrentPlayPos is loaded from the start.
	 */
	public void togglePlay() {
		if (isPlaying()) {
			mBeatSoundController.play(null);
			pause();
		} else if (mIsPause) {
			mIsPause = false;
			mIsPauseByEvent = false;
			mPlayer.start();
			mService.sendCurrentPlayStatus(isPlaying());
			// Removing any pending tick before sending a new one keeps a single once-a-second
			// chain; without it each resume would add another chain.
			stopSeek();
			mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
		} else {
			play();
		}
	}

	/**
	 * Resumes only when pauseByEvent() did the pausing and nothing is playing now, from where it
	 * paused, with the beat that was playing.
	 */
	public void playByEvent() {
		if (mIsPauseByEvent && !isPlaying()) {
			mBeatSoundController.play(null);
			togglePlay();
		}
	}

	/**
	 * Reads the "path" column at mCurrentPlayPos. With no cursor yet, it opens one and comes back
	 * through play(int). An empty playlist does nothing.
	 */
	public void play() {
		if (mCursor != null) {
			if (mCursor.getCount() == 0)
				return;
			mCursor.moveToPosition(mCurrentPlayPos);
			int pathIndex = mCursor.getColumnIndex("path");
			String path = mCursor.getString(pathIndex);
			play(path);
		} else {
			requery();
			play(mCurrentPlayPos);
		}

	}

	public void play(int pos) {
		setPosition(pos);
		requery();
		play();
	}

	/**
	 * Opens a fresh cursor ordered by "displayname" to look up the id's path; play(String) then
	 * takes that cursor's row as the new play position.
	 */
	public void play(long id) {
		if (mCursor != null)
			mCursor.close();
		mCursor = BPDataBaseManager.getCursor(mService,
				BeatPlayer.MusicColunms.CONTENT_URI,
				BeatPlayer.MusicColunms.COLUMNS, null, null,
				"displayname");
		String path = BPDataBaseManager.getPathById(mCursor, id);
		play(path);
	}

	public void play(String path) {
		if (isPlaying()) {
			stop();
		}

		String state = Environment.getExternalStorageState();

		// With storage not mounted, only a toast is shown and the player is left as it is.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mService, "External Storage Not available!",
					Toast.LENGTH_SHORT).show();

		} else {
			mPlayer.reset();
			try {
				mPlayer.setDataSource(path);
				mPlayer.prepare();
			} catch (IOException e) {
				e.printStackTrace();
				// An unreadable file stops playback and keeps the previous play position.
				stop();
				return;
			}
			if (mCursor != null) {
				// Takes the row the cursor is on, so playing by id or through play() also moves
				// the play position.
				mCurrentPlayPos = mCursor.getPosition();
			}

			mPlayer.start();
			// Stops any beat, so beat callers must start their beat after this returns.
			stopBeat();
			mIsPauseByEvent = false;
			mIsPause = false;
			mCurrentPlayDuration = mPlayer.getDuration();
			mService.sendCurrentPlayStatus(isPlaying());
			mService.sendCurrentPlayPosition(mCurrentPlayPos);
			mService.sendCurrentPlayAlbumId(getCurrentPlayAlbumId());
			stopSeek();
			mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);

		}
	}

	public void playBeat(String path) {

		Log.e(TAG, "playBeat : " + path);

		String dpName = BPDataBaseManager.getDisplayNameFromBeatFile(path);

		int pos = BPDataBaseManager.getPositionByDisplayName(mService, dpName);

		// The tutorial beat plays over a fixed tutorial song. Any other beat needs a song whose
		// display name matches; the lookup gives its row index, or -1 when there is none.
		if (path.equals(BPTutorialPreference.getTutorialBeatPath())) {
			play(BPTutorialPreference.getTutorialMusicPath());
			// Runs after play(...) because play(String) stops any beat.
			mBeatSoundController.play(path);
		} else if (pos != -1) {
			play(pos);
			mBeatSoundController.play(path);
		} else {
			Toast.makeText(mService, "no media", Toast.LENGTH_SHORT).show();
		}
	}

	public void stopBeat() {
		mBeatSoundController.stop();

	}

	public void pauseBeat() {
		mBeatSoundController.pause();
	}

	/**
	 * Shuffle picks a uniform row in [0, count). Otherwise the cursor steps forward and wraps:
	 * with 5 rows, row 4 goes to row 0.
	 */
	public void next() {

		if (mCursor == null)
			requery();

		// An empty playlist leaves the current song untouched.
		if (mCursor.getCount() == 0)
			return;

		// shuffle mode 1: pick a random track
		if (mShffuleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_ON) {
			Random ran = new Random();
			int sufflePos = ran.nextInt(mCursor.getCount());
			play(sufflePos);

		} else {

			if (mCursor != null) {

				// moveToNext works from the cursor's row, which play() left on mCurrentPlayPos.
				if (mCursor.moveToNext()) {
					setPosition(mCurrentPlayPos + 1);
					play();
				} else {
					if (mCursor.moveToFirst()) {
						setPosition(0);
						play();
					}
				}
			} else {
				requery();
				next();
			}
		}
	}

	/**
	 * Mirror of next(): with 5 rows, stepping back from row 0 wraps to row 4.
	 */
	public void prev() {

		if (mCursor == null)
			requery();

		if (mCursor.getCount() == 0)
			return;

		// shuffle mode 1: pick a random track
		if (mShffuleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_ON) {
			Random ran = new Random();
			int sufflePos = ran.nextInt(mCursor.getCount());
			play(sufflePos);

		} else {
			if (mCursor != null) {

				if (mCursor.moveToPrevious()) {
					setPosition(mCurrentPlayPos - 1);
					play();
				} else {
					if (mCursor.moveToLast()) {
						setPosition(mCursor.getCount() - 1);
						play();
					}
				}
			} else {
				requery();
				prev();
			}
		}
	}

	/**
	 * Notes whether anything was playing when the event came, so playByEvent() resumes only what
	 * this pause interrupted. A later event while that pause lasts (ringing, then off-hook) keeps
	 * the note.
	 */
	public void pauseByEvent() {
		if (isPlaying()) {
			mIsPauseByEvent = true;
			pause();
		} else {
			mIsPauseByEvent = mIsPauseByEvent && mIsPause;
		}
	}

	public void pause() {
		mIsPause = true;
		mPlayer.pause();
		stopSeek();
		mService.sendCurrentPlayStatus(isPlaying());

		// Pauses the beat too, so the music and the beat stop together.
		mBeatSoundController.pause();

	}

	public void stop() {
		// Reports the full duration with zero progress before the stopped notice, so listeners can
		// reset a seek bar.
		mService.sendCurrentDurationInfo(mCurrentPlayDuration, 0);
		mIsPause = false;
		if (isPlaying())
			mPlayer.stop();
		mCurrentSeekPos = 0;
		stopSeek();
		mService.sendCurrentPlayStatus(isPlaying());
		mService.sendCurrentPlayStopped();

		// Ends the beat controller rather than only pausing it.
		mBeatSoundController.onDestroy();

	}

	/**
	 * After release, the player throws IllegalStateException on use, which isPlaying() turns into
	 * false. Later calls that report to the service would fail on the null mService.
	 */
	public void onDestroy() {
		mPlayer.release();
		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}
		mService = null;
		stopSeek();
	}

	public void requery() {
		if (mCursor != null)
			mCursor.close();
		// Reopens the default playlist and places it on mCurrentPlayPos; a position past the end
		// leaves the cursor after its last row.
		mCursor = BPDataBaseManager.getCursor(mService);

		mCursor.moveToPosition(mCurrentPlayPos);

		// -1 means before the first row; mapping it to 0 makes the next play() start at the first
		// song.
		if (mCurrentPlayPos == -1)
			mCurrentPlayPos = 0;
	}

	public void setPauseStateByEvent(boolean state) {
		mIsPauseByEvent = state;
	}

	public boolean getPauseStateByEvent() {
		return mIsPauseByEvent;
	}

	public void setRepeatMode(int mode) {
		mRepeatMode = mode;
	}

	public void setShuffleMode(int mode) {
		mShffuleMode = mode;
	}

	/**
	 * 
	 * @param pos
	 *            set play position
	 */

	public void setPosition(int pos) {
		mCurrentPlayPos = pos;
	}

	public int getPlayPosition() {
		return mCurrentPlayPos;
	}

	/**
	 * 
	 * @param pos
	 *            seekbar drag position
	 */
	public void setSeekPlayPosition(int pos) {
		// While playing, it seeks in place and restarts the ticker.
		if (isPlaying()) {
			mPlayer.seekTo(pos);
			mCurrentSeekPos = pos;
			mIsPause = false;
			stopSeek();
			mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
		} else {
			// Otherwise it loads the current song, pauses it at once and seeks, so a later
			// togglePlay() resumes from the dragged point; the ticker stays off while paused.
			play();
			mPlayer.pause();
			mService.sendCurrentPlayStatus(isPlaying());
			mIsPause = true;
			mPlayer.seekTo(pos);
			mCurrentSeekPos = pos;
			stopSeek();

		}
	}

	public int getDuration() {
		return mCurrentPlayDuration;
	}

	public int getSeekPosition() {

		return mCurrentSeekPos;
	}

	public int getCurrentSeekPosition() {
		// Asks the player directly, unlike getSeekPosition(), which returns the last tick's value.
		return mPlayer.getCurrentPosition();
	}

	public long getCurrentPlayAlbumId() {
		long id = -1;
		// Reads "origin_id" from the cursor's current row; -1 with no cursor or an empty one.
		if (mCursor != null && mCursor.getCount() != 0) {
			int idIndex = mCursor.getColumnIndex("origin_id");
			id = mCursor.getLong(idIndex);
		}
		return id;
	}

	public void stopSeek() {
		mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
	}

	public boolean isPlaying() {
		boolean result = false;

		// An IllegalStateException, thrown in states such as after release, counts as not playing.
		try {
			result = mPlayer.isPlaying();
		} catch (IllegalStateException e) {
		}

		return result;

	}

	public void release() {
		stop();
		// Leaves the player reset and idle with no source; ready() prepares it again.
		mPlayer.reset();
	}

	/**
	 * After an eject has reset the player, re-reads the playlist and prepares the player on the
	 * current song, so that playing resumes from the playlist.
	 */
	public void ready() throws IllegalStateException, IOException {
		requery();
		// If the position is past the end of the re-read list, the player stays reset.
		if (mCursor.moveToPosition(mCurrentPlayPos)) {
			mPlayer.reset();
			mPlayer.setDataSource(mCursor.getString(mCursor.getColumnIndex("path")));
			mPlayer.prepare();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

		// Repeat-one replays the same row through play(int), which requeries first.
		if (mRepeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_ONE) {
			play(mCurrentPlayPos);
		} else if (mRepeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_ALL) {
			if (mShffuleMode == BPPlayModeControlContainer.PLAYMODE_SHUFFLE_ON) {
				// A song played by its path alone leaves no playlist loaded yet.
				if (mCursor == null)
					requery();
				if (mCursor.getCount() == 0)
					return;
				Random ran = new Random();
				int sufflePos = ran.nextInt(mCursor.getCount());
				play(sufflePos);

			} else {
				// next() wraps from the last row to the first, so repeat-all loops the whole list.
				next();
			}
		} else if (mRepeatMode == BPPlayModeControlContainer.PLAYMODE_REPEAT_OFF) {
			// Stops and clears the pause flag; a mode matching none of the three leaves the
			// finished song as it is.
			stop();
		}
	}

}
