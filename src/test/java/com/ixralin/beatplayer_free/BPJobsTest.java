/*
 * Robolectric tests that drive the player app the way a user would: they tap views through the
 * activity's window and then check the media player, the sound pool, the views and the playlist
 * provider. setUp runs AsyncTask bodies inline, builds a BPHost over the stubs/device song folder,
 * starts the activity and waits 1.1 s so the intro is over. BPHost also supplies the playback
 * service that the activity binds, and the helpers reach into it by reflection to read which file
 * the player holds and whether sample resources were played. Time moves only when the host idles
 * the main looper, so every wait in a test is a deliberate idleFor call.
 */
package com.ixralin.beatplayer_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixralin.beatplayer_free.aidl.IRemoteService;
import com.ixralin.beatplayer_free.aidl.IRemoteServiceCallback;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.content.beat.BPBeatContainer;
import com.ixralin.beatplayer_free.content.detail.BPDetailContainer;
import com.ixralin.beatplayer_free.content.instrument.BPDrumContainer;
import com.ixralin.beatplayer_free.content.music.BPMusicContainer;
import com.ixralin.beatplayer_free.manager.BPBeatItemManager;
import com.ixralin.beatplayer_free.provider.BeatPlayer.MusicColunms;
import com.ixralin.beatplayer_free.service.BPMusicController;
import com.ixralin.beatplayer_free.service.BPMusicPlayBackService;
import com.ixralin.beatplayer_free.tutorial.BPTutorialPreference;
import com.ixralin.beatplayer_free.util.BPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One test a job of the app, run from BeatPlayer through BPHost on stubs/device, whose songs in
 * display-name order are City Lights (Test Band), Evening Breeze (Sample Artist) and Morning
 * Walk (Test Band, with a cover).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BPJobsTest {

	/**
	 * Each test builds a new host, so the storage folder, the media provider and the service start
	 * fresh for every test.
	 */
	private BPHost host;
	private BeatPlayer activity;
	private BPContentController controller;

	@Before
	public void setUp() throws IOException {
		// Running AsyncTask bodies on the calling thread makes list loads and playlist inserts
		// finish inside the host's idle calls instead of on a background thread the test would
		// have to wait for.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// The path is relative to the working directory the tests run in.
		host = new BPHost(new File("stubs/device"));
		activity = host.start();
		controller = activity.getViewController();
		// The start test expects the intro container to be GONE at this point, so this 1100 ms
		// wait covers the intro for every test.
		host.idleFor(1100);
	}

	private <T extends View> T view(int id) {
		return activity.findViewById(id);
	}

	/** Taps a view with a finger and waits out the content animations. */
	private void tap(int id) {
		View target = view(id);
		// The coordinates are the view's centre in its own space; touch adds the view's window
		// offset before dispatching.
		touch(target, MotionEvent.ACTION_DOWN, target.getWidth() / 2f, target.getHeight() / 2f);
		touch(target, MotionEvent.ACTION_UP, target.getWidth() / 2f, target.getHeight() / 2f);
		// One second covers the content switch animations, so the next assertion sees the new
		// content rather than one still in transition.
		host.idleFor(1000);
	}

	private ListView list() {
		return view(R.id.list_view);
	}

	private void tapRow(int position) {
		// getChildAt takes an index among the visible child views, not an adapter position. The
		// helper therefore relies on the list being scrolled to its top, which is why tests call
		// setSelection(0) before tapping rows after scrolling.
		list().performItemClick(list().getChildAt(position), position, list().getItemIdAtPosition(position));
		host.idleFor(1000);
	}

	/** Adds every song of the device to the playlist, as a user does. */
	private void addSongs() {
		// Music list, then insert mode listing the device's songs, then check all, then the
		// function button that adds the checked rows.
		tap(R.id.btn_menu_music_list);
		tap(R.id.btn_insert_music);
		tap(R.id.btn_menu_music_all);
		tap(R.id.list_funtion_btn);
	}

	private BPMusicController music() {
		// The intent only matters when the service has not been created yet. After start the
		// activity's bind has already created it, so null is passed.
		return host.service(null).getMusicController();
	}

	private MediaPlayer player() {
		// Reads the controller's private fields by name, so renaming mPlayer or mCursor in the app
		// breaks these helpers at run time rather than at compile time.
		return ReflectionHelpers.getField(music(), "mPlayer");
	}

	private String playingFile() {
		// Only the file name is kept, so assertions do not depend on where the temporary storage
		// folder lies.
		String path = ReflectionHelpers.getField(shadowOf(player()).getDataSource(), "dataSource");
		return new File(path).getName();
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	private SoundPool pool() {
		// The sound manager is static on the controller and is cleared by BPHost for each test, so
		// this reads the pool of the current run.
		return ReflectionHelpers.getField(BPContentController.sSoundManager, "mSoundPool");
	}

	private boolean played(int rawId) {
		SoundPool pool = pool();
		// The samples load on a background thread.
		for (int i = 0; i < 100 && !shadowOf(pool).wasResourcePlayed(rawId); i++) {
			SystemClock.sleep(20);
		}
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	private int drawableOf(int id) {
		// Buttons are compared by the resource their current drawable was created from, which is
		// how the tests see state icons such as play or pause.
		return shadowOf(((ImageButton) view(id)).getDrawable()).getCreatedFromResId();
	}

	/** A finger at (x, y) of the target view, delivered through the window as Android does. */
	private void touch(View target, int action, float x, float y) {
		int[] at = new int[2];
		// Adding the window offset and dispatching through the activity makes the event pass each
		// parent's onInterceptTouchEvent on the way down, as a real touch would, rather than going
		// straight to the target.
		target.getLocationInWindow(at);
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
	}

	private void touchCenter(View target, int action, View key) {
		// A key's left, right, top and bottom are in its parent's coordinates, so the target
		// passed here should be that parent, as the drum set is for its pads.
		touch(target, action, (key.getLeft() + key.getRight()) / 2f, (key.getTop() + key.getBottom()) / 2f);
	}

	@Test
	public void start_showsDetailAfterIntroWithOneBanner_andReleasesOnLeaving() {
		// After setup the detail screen shows, the service is connected and the intro is gone.
		// Outside the Korean locale, the Korean banner view is absent and the other banner view
		// shows one child.
		assertTrue(controller.getContent() instanceof BPDetailContainer);
		assertTrue(controller.isServiceConnected());
		assertEquals(View.GONE, view(R.id.intro_container).getVisibility());
		assertNull(view(R.id.cauly));
		assertEquals(View.VISIBLE, view(R.id.admob).getVisibility());
		assertEquals(1, ((android.view.ViewGroup) view(R.id.admob)).getChildCount());

		// Pausing and stopping the activity unbinds its single service connection. The emptied
		// decor view after destroy matches what BPUtils.RecycleUtils.recursiveRecycle does to a
		// ViewGroup.
		host.activity.pause().stop();
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
		android.view.ViewGroup decor = (android.view.ViewGroup) activity.getWindow().getDecorView();
		host.activity.destroy();
		assertEquals(0, decor.getChildCount());
	}

	@Test
	@Config(qualifiers = "ko")
	public void start_onKoreanDeviceKeepsCaulyBanner() {
		assertNull(view(R.id.admob));
		assertEquals(View.VISIBLE, view(R.id.cauly).getVisibility());
	}

	@Test
	public void menu_switchesContentAndButtonSets() {
		// Entering the drum screen hides the volume controls and shows the sound-effect button
		// set; a second tap on the same menu button goes back to the detail screen.
		tap(R.id.btn_menu_drum);
		assertTrue(controller.getContent() instanceof BPDrumContainer);
		assertTrue(view(R.id.btn_menu_drum).isSelected());
		assertEquals(View.GONE, view(R.id.volume_container).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.btnset_menu_snd_effects).getVisibility());

		tap(R.id.btn_menu_drum);
		assertTrue(controller.getContent() instanceof BPDetailContainer);
		assertEquals(View.VISIBLE, view(R.id.volume_container).getVisibility());

		tap(R.id.btn_menu_music_list);
		assertTrue(controller.getContent() instanceof BPMusicContainer);
		assertEquals(View.GONE, view(R.id.btnset_menu_snd_effects).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.btnset_menu_music_set).getVisibility());
		// The repeat button shares one view between the music and beat lists, but its icon set
		// changes with the content, as the next two checks show.
		assertEquals(R.drawable.menu_repeat_none, drawableOf(R.id.btn_menu_repeat));

		tap(R.id.btn_menu_beat_list);
		assertTrue(controller.getContent() instanceof BPBeatContainer);
		assertEquals(R.drawable.menu_beat_repeat_none, drawableOf(R.id.btn_menu_repeat));
		assertEquals(R.drawable.menu_beat_send, drawableOf(R.id.btn_menu_music_all));
	}

	@Test
	public void piano_keysPlayTheirSamples_andSlidingPlaysTheNextKey() {
		tap(R.id.btn_menu_piano);
		View keys = view(R.id.piano_btn_container);
		View white = view(R.id.piano_w03);
		View black = view(R.id.piano_b00);

		// Two pixels above the bottom edge of the key strip lies below the black keys, so the
		// touch lands on a white key.
		touch(keys, MotionEvent.ACTION_DOWN, (white.getLeft() + white.getRight()) / 2f, keys.getHeight() - 2);
		assertTrue(played(R.raw.piano_w03));
		View next = view(R.id.piano_w04);
		// Sliding onto the neighbouring white key without lifting the finger plays that key's
		// sample.
		touch(keys, MotionEvent.ACTION_MOVE, (next.getLeft() + next.getRight()) / 2f, keys.getHeight() - 2);
		assertTrue(played(R.raw.piano_w04));
		touch(keys, MotionEvent.ACTION_UP, (next.getLeft() + next.getRight()) / 2f, keys.getHeight() - 2);

		// Two pixels above the black key's bottom stays inside the black key, which sits over the
		// white keys.
		touch(keys, MotionEvent.ACTION_DOWN, (black.getLeft() + black.getRight()) / 2f, black.getBottom() - 2);
		assertTrue(played(R.raw.piano_b00));

		// A second finger going down plays its key too.
		View other = view(R.id.piano_w06);
		MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		int[] window = new int[2];
		keys.getLocationInWindow(window);
		ids[1].id = 1;
		at[0].x = window[0] + (black.getLeft() + black.getRight()) / 2f;
		at[0].y = window[1] + black.getBottom() - 2;
		at[1].x = window[0] + (other.getLeft() + other.getRight()) / 2f;
		at[1].y = window[1] + keys.getHeight() - 2;
		// The pointer index, 1, is shifted into the action bits, so this is the second finger
		// going down while the first still rests on the black key. The two coordinate sets are
		// both in window space.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(),
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		assertTrue(played(R.raw.piano_w06));

		touch(keys, MotionEvent.ACTION_UP, (black.getLeft() + black.getRight()) / 2f, black.getBottom() - 2);

		// A tap on the track below brings the thumb there, and the thumb then follows the finger.
		View scroller = view(R.id.piano_scroller);
		// A touch on the scroller track moves the keyboard, so its horizontal scroll leaves 0.
		touch(scroller, MotionEvent.ACTION_DOWN, scroller.getWidth() / 2f, 5);
		int keyboardAt = view(R.id.piano_container_scrollview).getScrollX();
		assertTrue(keyboardAt > 0);
		int thumbAt = scroller.getScrollX();
		touch(scroller, MotionEvent.ACTION_MOVE, scroller.getWidth() / 2f + 20, 5);
		// Moving the finger 20 px right lowers the scroller's scrollX by exactly 20, so the thumb
		// follows the finger one to one, and the keyboard scrolls further in the same direction.
		assertEquals(thumbAt - 20, scroller.getScrollX());
		assertTrue(view(R.id.piano_container_scrollview).getScrollX() > keyboardAt);
	}

	@Test
	public void drum_padsPlayTheirSamples() {
		tap(R.id.btn_menu_drum);
		View set = view(R.id.drum_set);
		// Pad views are numbered from 1 and samples from 00, so pad drum3 plays drum02 and pad
		// drum8 plays drum07. The closing false check costs the full 2 s of polling.
		touchCenter(set, MotionEvent.ACTION_DOWN, view(R.id.drum3));
		assertTrue(played(R.raw.drum02));
		touchCenter(set, MotionEvent.ACTION_MOVE, view(R.id.drum8));
		assertTrue(played(R.raw.drum07));
		assertFalse(played(R.raw.drum00));
	}

	@Test
	public void harmonica_slidingPlaysEachHoleReached() {
		tap(R.id.btn_menu_harmonica);
		View fourth = view(R.id.harmonica_btn_03);
		View last = view(R.id.harmonica_btn_15);
		touch(fourth, MotionEvent.ACTION_DOWN, fourth.getWidth() / 2f, 5);
		assertTrue(played(R.raw.harmonica03));
		// The x offset is measured from the fourth hole's left edge, which puts the finger at the
		// centre of the last hole. The slide plays harmonica15 and leaves that hole pressed.
		touch(fourth, MotionEvent.ACTION_MOVE, last.getLeft() - fourth.getLeft() + last.getWidth() / 2f, 5);
		assertTrue(played(R.raw.harmonica15));
		assertTrue(last.isPressed());
	}

	@Test
	public void funny_eachButtonPlaysItsSound() {
		tap(R.id.btn_menu_funny);
		int[] buttons = {R.id.btn_funny0, R.id.btn_funny1, R.id.btn_funny2, R.id.btn_funny3, R.id.btn_funny4,
				R.id.btn_funny5, R.id.btn_funny6, R.id.btn_funny7, R.id.btn_funny8, R.id.btn_funny9};
		int[] sounds = {R.raw.funny00, R.raw.funny01, R.raw.funny02, R.raw.funny03, R.raw.funny04,
				R.raw.funny05, R.raw.funny06, R.raw.funny07, R.raw.funny08, R.raw.funny09};
		// Buttons are clicked directly rather than touched, so only the click-to-sample mapping is
		// checked: button i plays funny0i.
		for (int i = 0; i < buttons.length; i++) {
			view(buttons[i]).performClick();
			assertTrue("funny " + i, played(sounds[i]));
		}
	}

	@Test
	public void infoBar_showsCurrentSongOnInstrumentScreens() {
		addSongs();
		// Row 2 of the playlist is Morning Walk, the third song in display-name order.
		tapRow(2);
		tap(R.id.btn_menu_piano);
		assertEquals("Morning Walk", text(R.id.musictitle));
		assertEquals("Test Band", text(R.id.playinfobar_artist));
	}

	@Test
	public void playlist_insertAddsCheckedDeviceSongs_andDeleteRemovesThem() throws IOException {
		// A song whose length the media store could not read, so its duration is null.
		File unreadable = new File(Environment.getExternalStorageDirectory(), "Music/Unreadable.mp3");
		Files.write(unreadable.toPath(), new byte[] {1, 2, 3});
		tap(R.id.btn_menu_music_list);
		// With an empty playlist the list is hidden and the not-found view shows. The cursor is
		// kept so the test can check it is closed once the insert list replaces it.
		assertEquals(View.GONE, list().getVisibility());
		assertEquals(View.VISIBLE, view(R.id.not_found_list_container).getVisibility());
		Cursor added = ((android.widget.CursorAdapter) list().getAdapter()).getCursor();

		tap(R.id.btn_insert_music);
		assertTrue("the list it replaced let go of its rows", added.isClosed());
		// Three device songs and the unreadable one; the tutorial track on storage is not offered.
		assertEquals(4, list().getCount()); // the tutorial track is left out
		// setSelection(3) brings the last row into view so its child can be read. The null
		// duration shows as 00:00 including the quote marks around it.
		list().setSelection(3);
		host.idle();
		View last = list().getChildAt(list().getChildCount() - 1);
		assertEquals("\"00:00\"", ((TextView) last.findViewById(R.id.duration)).getText());
		// Back to the top, so that tapRow's child indices match adapter positions again.
		list().setSelection(0);
		host.idle();
		// Nothing checked: the add button does nothing.
		ShadowDialog.reset();
		tap(R.id.list_funtion_btn);
		assertNull(ShadowDialog.getLatestDialog());

		// Check all is a toggle: a first tap checks all four rows and a second clears them.
		tap(R.id.btn_menu_music_all);
		assertEquals(4, list().getCheckedItemIds().length);
		tap(R.id.btn_menu_music_all);
		assertEquals(0, list().getCheckedItemIds().length);
		tapRow(0);
		tapRow(2);
		tap(R.id.list_funtion_btn);
		// The add shows a progress dialog and dismisses it once the insert has run, which with
		// inline AsyncTasks happens before this check.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		assertEquals(2, list().getCount());
		assertEquals(View.VISIBLE, list().getVisibility());

		// Delete mode over the two-row playlist: removing row 0 leaves one row, and the provider
		// is queried directly to confirm which song remains.
		tap(R.id.btn_menu_music_del);
		tapRow(0);
		tap(R.id.list_funtion_btn);
		try (Cursor c = activity.getContentResolver().query(MusicColunms.CONTENT_URI, null, null, null, null)) {
			c.moveToFirst();
			assertEquals(1, c.getCount());
			assertEquals("Morning Walk.mp3", c.getString(c.getColumnIndex("displayname")));
		}
		assertEquals(1, list().getCount());
	}

	@Test
	public void playlist_thumbFollowsAndMovesALongList() throws IOException {
		// Seven copies of a 10 s song in a new album folder. host.copy also registers each copy's
		// length with the media player shadow, so they can play.
		File more = Files.createTempDirectory("more").toFile();
		File album = new File(more, "Music/Extra Band/More");
		album.mkdirs();
		for (int i = 1; i <= 7; i++) {
			Files.copy(new File("stubs/device/Music/Test Band/First Album/Morning Walk.mp3").toPath(),
					new File(album, "Track " + i + ".mp3").toPath());
		}
		host.copy(more.toPath());
		addSongs(); // the rows come while the list shows
		// Ten rows, the 3 device songs and the 7 copies, are more than the list shows at once, so
		// the thumb is shorter than the track.
		assertEquals(10, list().getCount());
		android.view.ViewGroup track = view(R.id.list_scroller);
		View thumb = track.getChildAt(0);
		assertTrue("the thumb is sized for the rows", thumb.getHeight() < track.getHeight());

		// With the last row selected the track's scrollY goes negative, which draws the thumb
		// lower down.
		list().setSelection(9);
		host.idleFor(500);
		assertTrue("the thumb follows the list", track.getScrollY() < 0);
		// Dragged from there, it goes on from where it shows.
		int shown = track.getScrollY();
		// Moving the finger up by 1 px (from y 2 to y 1) raises scrollY by exactly 1, so dragging
		// starts from where the thumb shows rather than jumping back to the top.
		touch(thumb, MotionEvent.ACTION_DOWN, 2, 2);
		touch(thumb, MotionEvent.ACTION_MOVE, 2, 1);
		assertEquals(shown + 1, track.getScrollY());
		touch(thumb, MotionEvent.ACTION_UP, 2, 1);

		list().setSelection(0);
		host.idleFor(500);
		touch(thumb, MotionEvent.ACTION_DOWN, 2, 2);
		// A 38 px drag down from the top moves the list, so its first visible row leaves 0.
		touch(thumb, MotionEvent.ACTION_MOVE, 2, 40);
		touch(thumb, MotionEvent.ACTION_UP, 2, 40);
		host.idleFor(500);
		assertTrue("the thumb moves the list", list().getFirstVisiblePosition() > 0);

		// A tap on the track brings the thumb there, and the thumb then follows the finger.
		list().setSelection(0);
		host.idleFor(500);
		// Pressing the track just below the thumb moves the thumb there. A further 3 px down (from
		// y thumbHeight+2 to y thumbHeight+5) lowers scrollY by 3.
		touch(track, MotionEvent.ACTION_DOWN, 2, thumb.getHeight() + 2);
		int thumbAt = track.getScrollY();
		touch(track, MotionEvent.ACTION_MOVE, 2, thumb.getHeight() + 5);
		assertEquals(thumbAt - 3, track.getScrollY());
	}

	@Test
	public void playSong_opensDetailWithItsInfo_andSeekBarFollowsAndSeeks() throws IOException {
		addSongs();
		// Playing a row switches to the detail screen. Morning Walk's album folder has a cover, so
		// the art is not the default drawable.
		tapRow(2);
		assertTrue(controller.getContent() instanceof BPDetailContainer);
		assertTrue(player().isPlaying());
		assertEquals("Morning Walk.mp3", playingFile());
		assertEquals("Morning Walk.mp3", text(R.id.tv_title));
		assertEquals("Test Band", text(R.id.tv_artist));
		assertEquals("First Album", text(R.id.tv_album));
		// No beat is loaded, so the beat label reads None.
		assertEquals("None", text(R.id.tv_beat));
		assertNotEquals("the album's own art", R.drawable.album_default, shadowOf(((android.widget.ImageView) view(R.id.media_img)).getDrawable()).getCreatedFromResId());

		SeekBar seekBar = view(R.id.media_progressbar);
		int before = seekBar.getProgress();
		// After 2 s of looper time the bar has moved at least 1000 ms. The total reads 00:10 for
		// the 10 s song, and the current label is the bar's progress passed through
		// convertTimeToString.
		host.idleFor(2000);
		assertEquals("00:10", text(R.id.total_playtime));
		assertTrue(seekBar.getProgress() >= before + 1000);
		assertEquals(BPUtils.convertTimeToString(seekBar.getProgress()), text(R.id.current_playtime));
		// Both times show, inside the content area.
		int[] content = new int[2];
		view(R.id.content_container).getLocationInWindow(content);
		for (int id : new int[] {R.id.current_playtime, R.id.total_playtime}) {
			int[] label = new int[2];
			view(id).getLocationInWindow(label);
			assertTrue(view(id).getHeight() > 0);
			assertTrue(label[1] + view(id).getHeight() <= content[1] + view(R.id.content_container).getHeight());
		}
		// Seeking is driven through onStopTrackingTouch, the path a finger release on the bar
		// takes. The player ends up at or past 6000 ms.
		seekBar.setProgress(6000);
		((BPDetailContainer) controller.getContent()).onStopTrackingTouch(seekBar);
		host.idle();
		assertTrue(player().getCurrentPosition() >= 6000);

		// A song without art shows the default art.
		controller.next();
		host.idleFor(1000);
		tap(R.id.btn_menu_music_list);
		tapRow(1);
		assertEquals(R.drawable.album_default, shadowOf(((android.widget.ImageView) view(R.id.media_img)).getDrawable()).getCreatedFromResId());
		// So does one whose cover cannot be read.
		Files.write(new File(Environment.getExternalStorageDirectory(), "Music/Test Band/First Album/cover.png").toPath(), new byte[] {1, 2, 3});
		tap(R.id.btn_menu_music_list);
		tapRow(2);
		assertEquals(R.drawable.album_default, shadowOf(((android.widget.ImageView) view(R.id.media_img)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void transport_playsPausesStopsAndWrapsInDisplayNameOrder() {
		addSongs();
		tapRow(0);
		assertEquals("City Lights.mp3", playingFile());
		// From the first song, prev wraps to the last (Morning Walk) and next wraps back to the
		// first, all in display-name order.
		tap(R.id.btn_control_prev);
		assertEquals("Morning Walk.mp3", playingFile());
		tap(R.id.btn_control_next);
		assertEquals("City Lights.mp3", playingFile());
		tap(R.id.btn_control_next);
		assertEquals("Evening Breeze.mp3", playingFile());
		tap(R.id.btn_control_prev);
		assertEquals("City Lights.mp3", playingFile());

		host.idleFor(1000);
		// The play button toggles pause and resume and switches its icon. Resuming continues from
		// the paused position rather than restarting.
		tap(R.id.btn_control_play);
		assertFalse(player().isPlaying());
		assertEquals(R.drawable.control_play, drawableOf(R.id.btn_control_play));
		int pausedAt = player().getCurrentPosition();
		tap(R.id.btn_control_play);
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.control_pause, drawableOf(R.id.btn_control_play));
		assertTrue(player().getCurrentPosition() >= pausedAt);
		tap(R.id.btn_control_stop);
		assertFalse(player().isPlaying());
		// Stop resets the current time label to 00:00.
		assertEquals("00:00", text(R.id.current_playtime));
	}

	@Test
	public void repeatAndShuffle_cycleAreKept_andDecideTheSongEnd() {
		// Repeat cycles none, one, all and back to none; shuffle toggles off and on.
		tap(R.id.btn_menu_repeat);
		assertEquals(R.drawable.menu_repeat_one, drawableOf(R.id.btn_menu_repeat));
		tap(R.id.btn_menu_repeat);
		assertEquals(R.drawable.menu_repeat_all, drawableOf(R.id.btn_menu_repeat));
		tap(R.id.btn_menu_repeat);
		assertEquals(R.drawable.menu_repeat_none, drawableOf(R.id.btn_menu_repeat));
		tap(R.id.btn_menu_shuffle);
		assertEquals(R.drawable.menu_shuffle_on, drawableOf(R.id.btn_menu_shuffle));
		tap(R.id.btn_menu_shuffle);
		assertEquals(R.drawable.menu_shuffle_off, drawableOf(R.id.btn_menu_shuffle));

		// Repeat all and shuffle on, at the end of the tutorial's song played by its path alone:
		// the playlist is empty, so playback ends there.
		tap(R.id.btn_menu_repeat);
		tap(R.id.btn_menu_repeat);
		tap(R.id.btn_menu_shuffle);
		startService("com.ixralin.beatplayer_free.music_toggleplay", BPTutorialPreference.getTutorialMusicPath());
		assertEquals("dan_the_automator.mp3", playingFile());
		host.idleFor(21000);
		assertFalse(player().isPlaying());
		tap(R.id.btn_menu_repeat);
		tap(R.id.btn_menu_shuffle);

		addSongs();
		// The playlist cursor is kept so the test can check it is closed when playing a row by its
		// id replaces it.
		Cursor listed = ReflectionHelpers.getField(music(), "mCursor");
		tapRow(2); // Morning Walk, 10 s
		assertTrue("the playlist cursor it replaces is closed", listed.isClosed());
		Cursor byId = ReflectionHelpers.getField(music(), "mCursor");
		// 11 s is past the 10 s song, so with repeat none the player stops.
		host.idleFor(11000);
		assertFalse("repeat none stops at the end", player().isPlaying());

		tap(R.id.btn_menu_repeat); // one
		// Repeat one is stored as 1 under pref_repeat; restarting the song by position closes the
		// cursor opened by id.
		assertEquals(1, BPUtils.SharedPreferenceUtils.getSharedPreference(activity, "pref_repeat"));
		controller.playbyPosition(2);
		assertTrue(byId.isClosed());
		host.idleFor(11000);
		assertTrue("repeat one plays the song again", player().isPlaying());
		assertEquals("Morning Walk.mp3", playingFile());

		tap(R.id.btn_menu_repeat); // all
		// A further 10 s with repeat all moves from the last row to the first, City Lights.
		host.idleFor(10000);
		assertEquals("repeat all goes on to the next, wrapping", "City Lights.mp3", playingFile());

		// The service gets the kept choice on each connect.
		music().setRepeatMode(0);
		host.activity.pause().stop().restart().start().resume();
		host.idleFor(13000);
		assertEquals("Evening Breeze.mp3", playingFile());
		assertTrue(player().isPlaying());
	}

	@Test
	public void volume_barSpeakerAndKeysSetTheMusicVolume() {
		AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		// The music stream starts at 0 here, so the first speaker tap unmutes with no earlier
		// level and gets 5.
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		tap(R.id.btn_speaker);
		assertEquals("unmuting with no level before gives 5", 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		SeekBar bar = view(R.id.media_volume);
		bar.setProgress(9);
		((SeekBar.OnSeekBarChangeListener) view(R.id.volume_container)).onStopTrackingTouch(bar);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Muting sets 0 and shows the speaker-off icon; unmuting restores the 9 set before.
		tap(R.id.btn_speaker);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.btn_speakeroff, drawableOf(R.id.btn_speaker));
		tap(R.id.btn_speaker);
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.btn_speakeron, drawableOf(R.id.btn_speaker));

		// The volume keys are consumed by the activity and step the stream by 1 (9 to 10, then
		// back to 9), with the bar following.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(10, bar.getProgress());
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Below 0 the bar and the speaker still show the stream's volume.
		tap(R.id.btn_speaker);
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.btn_speakeroff, drawableOf(R.id.btn_speaker));
	}

	/** Records funny 3 and funny 5 over City Lights; returns the beat file. */
	private File recordBeat() {
		addSongs();
		tapRow(0);
		tap(R.id.btn_menu_funny);
		// Rec switches to the active icon. Sounds played meanwhile are written with the song's
		// time, 500 ms apart here. The beat file is named after the song file plus .bti.
		tap(R.id.btn_control_rec);
		assertEquals(R.drawable.control_rec_a, drawableOf(R.id.btn_control_rec));
		view(R.id.btn_funny3).performClick();
		host.idleFor(500);
		view(R.id.btn_funny5).performClick();
		tap(R.id.btn_control_rec);
		assertEquals(R.drawable.control_rec, drawableOf(R.id.btn_control_rec));
		return new File(BPBeatItemManager.BEAT_FILE_SAVE_PATH + "City Lights.mp3.bti");
	}

	@Test
	public void record_writesEachSoundWithItsSongTime() throws IOException {
		// A storage without the beat folder gets it on the first save.
		File folder = new File(BPBeatItemManager.BEAT_FILE_SAVE_PATH);
		for (File f : folder.listFiles()) {
			f.delete();
		}
		assertTrue(folder.delete());
		File beat = recordBeat();
		assertTrue(beat.exists());
		// The file is read as big-endian ints, three per sound: the song time, then 3, then the
		// sound's index. first is at least 1000 because of the waits before rec, and second is at
		// least 500 later because of the idleFor(500) between the sounds.
		ByteBuffer data = ByteBuffer.wrap(Files.readAllBytes(beat.toPath()));
		int first = data.getInt();
		assertEquals(3, data.getInt());
		assertEquals(3, data.getInt());
		int second = data.getInt();
		assertEquals(3, data.getInt());
		assertEquals(5, data.getInt());
		assertTrue(first >= 1000 && second - first >= 500);
	}

	@Test
	public void beatList_playsTheSongWithTheRecordedSounds_andDeletesCheckedBeats() {
		File beat = recordBeat();
		// Stopping first lets the beat list start the song from the beat's own start.
		tap(R.id.btn_control_stop);
		tap(R.id.btn_menu_beat_list);
		assertEquals(1, list().getCount());
		assertEquals("City Lights.mp3.bti", ((TextView) list().getChildAt(0).findViewById(R.id.name)).getText());

		// Clearing the pool's record leaves only sounds played from the beat for the checks below.
		shadowOf(pool()).clearPlayed();
		tapRow(0);
		assertEquals("City Lights.mp3", playingFile());
		assertTrue(controller.getContent() instanceof BPDetailContainer);
		// A call before the first sound: after it, the beat goes on with the song.
		callState(TelephonyManager.CALL_STATE_RINGING);
		host.idleFor(2000);
		callState(TelephonyManager.CALL_STATE_IDLE);
		host.idleFor(6000);
		assertTrue(played(R.raw.funny03));
		assertTrue(played(R.raw.funny05));
		assertFalse(played(R.raw.funny04));
		// A beat chosen while a call has paused the song plays its sounds too.
		callState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(pool()).clearPlayed();
		tap(R.id.btn_menu_beat_list);
		tapRow(0);
		host.idleFor(6000);
		assertTrue(played(R.raw.funny05));
		callState(TelephonyManager.CALL_STATE_IDLE);

		// Deleting the only beat removes its file and leaves the not-found view.
		tap(R.id.btn_menu_beat_list);
		tap(R.id.btn_menu_music_del);
		tapRow(0);
		tap(R.id.list_funtion_btn);
		assertFalse(beat.exists());
		assertEquals(View.VISIBLE, view(R.id.not_found_list_container).getVisibility());
	}

	private void callState(int state) {
		// The shadow's state is set before the broadcast, so the app's phone-state receiver reads
		// the new state when it runs inside host.idle.
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(state);
		activity.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		host.idle();
	}

	@Test
	public void phoneCall_pausesPlayback_andResumesOnlyWhatItPaused() {
		addSongs();
		tapRow(1);
		host.idleFor(3000);
		// Ringing pauses the song, off-hook keeps it paused, and idle resumes it from at least the
		// paused position.
		callState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(player().isPlaying());
		int pausedAt = player().getCurrentPosition();
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(player().isPlaying());
		assertEquals("Evening Breeze.mp3", playingFile());
		assertTrue("it goes on from where the call paused it", player().getCurrentPosition() >= pausedAt);

		// Paused by the user: the end of a call leaves it paused.
		tap(R.id.btn_control_play);
		callState(TelephonyManager.CALL_STATE_RINGING);
		callState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(player().isPlaying());
	}

	@Test
	public void storage_ejectStopsThePlayer_andMountingPreparesTheSongAgain() {
		addSongs();
		tapRow(1);
		// A file: uri matches the data scheme BPHost registers the storage receiver with. Ejecting
		// leaves the player IDLE, and mounting prepares the same song again without starting it.
		Uri storage = Uri.fromFile(Environment.getExternalStorageDirectory());
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, storage));
		host.idle();
		assertFalse(player().isPlaying());
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player()).getState());

		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, storage));
		host.idle();
		assertEquals(ShadowMediaPlayer.State.PREPARED, shadowOf(player()).getState());
		assertEquals("Evening Breeze.mp3", playingFile());
		tap(R.id.btn_control_play);
		assertTrue(player().isPlaying());
	}

	@Test
	public void emptyPlaylist_transportDoesNothing() {
		// With nothing in the playlist, play, next and prev leave the player IDLE.
		tap(R.id.btn_control_play);
		tap(R.id.btn_control_next);
		tap(R.id.btn_control_prev);
		assertFalse(player().isPlaying());
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player()).getState());
	}

	private String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** Presses a button of the latest dialog and lets the delayed steps run. */
	private void answer(int which, long millis) {
		// performClick returns true only when the button has a click listener, so the assertion
		// also proves the dialog wired one.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick());
		host.idleFor(millis);
	}

	private boolean focused(int id) {
		// The tutorial marks the one control the user should press by making it clickable and
		// giving it a background.
		return view(id).isClickable() && view(id).getBackground() != null;
	}

	@Test
	public void tutorial_runsEveryStep_andExitResetsTheScreen() {
		tap(R.id.tutorial_img);
		assertEquals(activity.getString(R.string.tutorial_dialog_launch), dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE, 100);
		assertTrue(controller.getTutorialContainer().isTutorial());
		assertEquals(View.VISIBLE, view(R.id.tutorial_bg).getVisibility());
		assertEquals(activity.getString(R.string.tutorial_dialog_intro), dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE, 100);
		assertEquals(activity.getString(R.string.tutorial_dialog_gotoplaymusic), dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE, 100);
		assertTrue(focused(R.id.btn_menu_music_list));
		assertFalse(view(R.id.btn_menu_piano).isClickable());

		// The music list offers the tutorial track alone; it plays for three seconds.
		tap(R.id.btn_menu_music_list);
		// During the tutorial the music list offers only the tutorial track. After tapRow's 1 s
		// and 2.5 s more, its three-second play has stopped.
		assertEquals(1, list().getCount());
		tapRow(0);
		assertEquals("dan_the_automator.mp3", playingFile());
		host.idleFor(2500);
		assertFalse(player().isPlaying());
		assertEquals(activity.getString(R.string.tutorial_dialog_gotofunny), dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE, 100);
		assertTrue(focused(R.id.btn_menu_funny));

		tap(R.id.btn_menu_funny);
		assertTrue(focused(R.id.btn_funny3));
		tap(R.id.btn_funny3);
		assertTrue(focused(R.id.btn_funny0));
		tap(R.id.btn_funny0);
		assertTrue(focused(R.id.btn_funny6));
		tap(R.id.btn_funny6);
		assertEquals(activity.getString(R.string.tutorial_dialog_playfunny), dialogMessage());
		// The dialog's positive answer starts playback after a delay, so 1000 ms is idled before
		// checking the player. The next dialog comes 4.5 s later.
		answer(AlertDialog.BUTTON_POSITIVE, 1000);
		assertTrue(player().isPlaying());
		host.idleFor(4500);
		assertEquals(activity.getString(R.string.tutorial_dialog_rec), dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE, 100);
		assertTrue(focused(R.id.btn_control_play));

		// Recording the tutorial beat by touch: play, rec, a sound, rec within ten seconds.
		tap(R.id.btn_control_play);
		assertTrue(player().isPlaying());
		assertTrue(focused(R.id.btn_control_rec));
		// Play, rec, one sound and rec again write the tutorial beat at once; the success dialog
		// follows about 9 s later.
		tap(R.id.btn_control_rec);
		tap(R.id.btn_funny3);
		tap(R.id.btn_control_rec);
		File tutorialBeat = new File(BPTutorialPreference.getTutorialBeatPath());
		assertTrue(tutorialBeat.exists());
		host.idleFor(9000);
		assertEquals(activity.getString(R.string.tutorial_dialog_rec_success), dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE, 2000);
		String wellDone = activity.getString(R.string.tutorial_dialog_rec_success);
		// Counting the dialogs shown with the success message checks that the message appears only
		// once.
		assertEquals("one Well done dialog", 1, ShadowDialog.getShownDialogs().stream()
				.filter(d -> d instanceof AlertDialog && wellDone.equals(shadowOf((AlertDialog) d).getMessage().toString())).count());
		assertTrue(focused(R.id.btn_menu_funny));

		tap(R.id.btn_menu_funny);
		host.idleFor(100); // the dialog comes a second after the press
		assertEquals(activity.getString(R.string.tutorial_dialog_playbeat), dialogMessage());
		answer(AlertDialog.BUTTON_POSITIVE, 100);
		assertTrue(focused(R.id.btn_menu_beat_list));

		tap(R.id.btn_menu_beat_list);
		assertEquals(1, list().getCount());
		shadowOf(pool()).clearPlayed();
		tapRow(0);
		assertEquals("dan_the_automator.mp3", playingFile());
		host.idleFor(9500);
		assertTrue(played(R.raw.funny03));
		assertEquals(activity.getString(R.string.tutorial_dialog_playbeatsuccess), dialogMessage());
		// The last dialog hides its positive button; the negative answer leaves the tutorial and
		// deletes the tutorial beat file.
		assertEquals(View.GONE, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());

		answer(AlertDialog.BUTTON_NEGATIVE, 100);
		assertFalse(controller.getTutorialContainer().isTutorial());
		assertEquals(View.GONE, view(R.id.tutorial_bg).getVisibility());
		assertFalse(tutorialBeat.exists());
		// The buttons still show their states: the menu marks the mode chosen.
		tap(R.id.btn_menu_piano);
		// After leaving, the menu still marks the chosen mode: piano's foreground has a current
		// state drawable and drum's has none.
		assertNotNull(view(R.id.btn_menu_piano).getForeground().getCurrent());
		assertNull(view(R.id.btn_menu_drum).getForeground().getCurrent());
	}

	@Test
	public void tutorial_backAsksToConfirmLeaving() throws IOException {
		tap(R.id.tutorial_img);
		answer(AlertDialog.BUTTON_POSITIVE, 100);
		File tutorialBeat = new File(BPTutorialPreference.getTutorialBeatPath());
		// A beat file is created so the test can check that leaving through the back key deletes
		// it.
		assertTrue(tutorialBeat.createNewFile());

		// Back during the tutorial is consumed: the activity does not finish and asks for
		// confirmation. The negative answer stays in the tutorial.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		assertEquals(activity.getString(R.string.tutorial_dialog_confirmexit), dialogMessage());
		answer(AlertDialog.BUTTON_NEGATIVE, 100);
		assertTrue(controller.getTutorialContainer().isTutorial());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(AlertDialog.BUTTON_POSITIVE, 100);
		assertFalse(controller.getTutorialContainer().isTutorial());
		assertEquals(View.GONE, view(R.id.tutorial_bg).getVisibility());
		assertFalse(tutorialBeat.exists());
	}

	private void startService(String action, Object mediaId) {
		Intent intent = new Intent(action).setPackage(activity.getPackageName());
		// The media_id extra keeps the Java type of the argument, so an Integer, a Long and a
		// String each reach a different branch in the service; null adds no extra at all.
		if (mediaId instanceof Integer) {
			intent.putExtra("media_id", (Integer) mediaId);
		} else if (mediaId instanceof Long) {
			intent.putExtra("media_id", (Long) mediaId);
		} else if (mediaId != null) {
			intent.putExtra("media_id", mediaId.toString());
		}
		activity.startService(intent);
		// host.idle hands the started intent to the service's onStart.
		host.idle();
	}

	@Test
	public void service_startActionsAndBoundClientWithCallbacks() throws RemoteException {
		addSongs();
		// A client in another process reaches the service through the binder proxy.
		Intent bind = new Intent(IRemoteService.class.getName()).setPackage(activity.getPackageName());
		IBinder local = host.service(bind).onBind(bind);
		IRemoteService remote = IRemoteService.Stub.asInterface(new Binder() {
			@Override
			public IInterface queryLocalInterface(String descriptor) {
				return null;
			}

			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
				return local.transact(code, data, reply, flags);
			}
		});
		List<String> events = new ArrayList<>();
		// The callback records one event string per call, so the checks below can see which
		// notifications arrived.
		IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {
			public void currentPlayPosition(int time) { events.add("position " + time); }
			public void currentSeekInfo(int maxtime, int time) { events.add("seek " + maxtime); }
			public void currentPlayStatus(boolean playing) { events.add("playing " + playing); }
			public void currentPlayAlbumId(long id) { events.add("album"); }
			public void currentPlayStopped() { events.add("stopped"); }
		};
		remote.registerCallback(callback);

		// An Integer media_id plays by playlist position: position 1 is Evening Breeze, and the
		// service reports position 1 through both the query and the callback.
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_TOGGLEPLAY, 1);
		assertEquals("Evening Breeze.mp3", playingFile());
		assertTrue(remote.getPlayStatus());
		assertEquals(1, remote.getPlayPosition());
		assertTrue(events.containsAll(Arrays.asList("playing true", "position 1", "album")));
		host.idleFor(1000);
		// After 1 s the seek callback reports a maximum of 14054, the length registered for the
		// playing song.
		assertTrue(events.contains("seek 14054"));

		long id;
		try (Cursor c = activity.getContentResolver().query(MusicColunms.CONTENT_URI, null, "displayname=?", new String[] {"Morning Walk.mp3"}, null)) {
			c.moveToFirst();
			id = c.getLong(c.getColumnIndex("_id"));
		}
		String path = Environment.getExternalStorageDirectory() + "/ixralin/beat/dan_the_automator.mp3";
		// A String media_id plays a file by its path, a Long plays a playlist row by id, and no
		// extra toggles the current song to pause.
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_TOGGLEPLAY, path);
		assertEquals("dan_the_automator.mp3", playingFile());
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_TOGGLEPLAY, id);
		assertEquals("Morning Walk.mp3", playingFile());
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_TOGGLEPLAY, null);
		assertFalse(remote.isPlaying());
		assertTrue(events.contains("playing false"));

		// Next and prev step through the playlist from Morning Walk; pause, play and stop act on
		// the current song, and stop sends the stopped callback.
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_NEXT, null);
		assertEquals("City Lights.mp3", playingFile());
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_PREV, null);
		assertEquals("Morning Walk.mp3", playingFile());
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_PAUSE, null);
		assertFalse(remote.isPlaying());
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_PLAY, null);
		assertTrue(remote.isPlaying());
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_STOP, null);
		assertFalse(remote.isPlaying());
		assertTrue(events.contains("stopped"));
		startService(BPMusicPlayBackService.PLAYBACK_ACTION_REQUERY, null);

		// After unregistering, a play by position still works but adds no events.
		remote.unregisterCallback(callback);
		events.clear();
		remote.playbyPosition(1);
		assertEquals("Evening Breeze.mp3", playingFile());
		assertTrue(events.isEmpty());
	}
}
