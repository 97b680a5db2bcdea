package com.ixralin.beatplayer_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Environment;
import android.os.IInterface;
import android.os.Looper;

import com.ixralin.beatplayer_free.aidl.IRemoteService;
import com.ixralin.beatplayer_free.content.BPContentController;
import com.ixralin.beatplayer_free.receiver.BPMediaIsMountedReceiver;
import com.ixralin.beatplayer_free.service.BPMusicPlayBackService;

import mediastore.MediaStoreStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Test host: does for BeatPlayer what Android would do under Robolectric, and no more. It mounts
 * external storage holding a copy of a device folder, registers the media-store stand-in, tells
 * ShadowMediaPlayer each song's length, creates the playback service when the activity binds it
 * and delivers each startService intent to the service's onStart. Robolectric registers the
 * manifest's receivers by their actions alone, so the storage receiver, whose intents carry a
 * file: uri, is registered again with the manifest's data scheme.
 */
public class BPHost {

	/** One folder for the whole run, as the app keeps the beat folder path in a static. */
	private static Path sStorage;

	private final Application mApp = RuntimeEnvironment.getApplication();
	private BPMusicPlayBackService mService;
	private int mStartId = 0;
	public ActivityController<BeatPlayer> activity;

	public BPHost(File deviceFolder) throws IOException {
		if (sStorage == null) {
			sStorage = Files.createTempDirectory("bp-storage");
		}
		try (Stream<Path> old = Files.walk(sStorage)) {
			old.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(sStorage)).forEach(p -> p.toFile().delete());
		}
		ShadowEnvironment.setExternalStorageDirectory(sStorage);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		if (deviceFolder != null) {
			copy(deviceFolder.toPath());
		}
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");
		// A new process: no sound manager is left from an earlier start.
		BPContentController.sSoundManager = null;

		IntentFilter storage = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		storage.addAction(Intent.ACTION_MEDIA_MOUNTED);
		storage.addDataScheme("file");
		mApp.registerReceiver(new BPMediaIsMountedReceiver(), storage);

		ShadowApplication app = shadowOf(mApp);
		app.setUnbindServiceCallsOnServiceDisconnected(false);
		Intent bind = new Intent(IRemoteService.class.getName()).setPackage(mApp.getPackageName());
		app.setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(mApp, BPMusicPlayBackService.class), new Binder() {
					@Override
					public IInterface queryLocalInterface(String descriptor) {
						return service(bind).onBind(bind).queryLocalInterface(descriptor);
					}
				});
	}

	/** Copies files onto external storage, keeping their subfolders. */
	public void copy(Path from) throws IOException {
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path to = sStorage.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(to);
				} else {
					Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
					long length = MediaStoreStub.durationOf(to.toFile());
					if (length > 0) {
						ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(to.toString()),
								new ShadowMediaPlayer.MediaInfo((int) length, 0));
					}
				}
			}
		}
	}

	public BeatPlayer start() {
		activity = Robolectric.buildActivity(BeatPlayer.class).setup();
		idle();
		return activity.get();
	}

	/** Created on first use, as BIND_AUTO_CREATE and startService do. */
	public BPMusicPlayBackService service(Intent intent) {
		if (mService == null) {
			mService = Robolectric.buildService(BPMusicPlayBackService.class, intent).create().get();
		}
		return mService;
	}

	/** Runs the main looper and hands every started intent to the service, until both are done. */
	public void idle() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started;
			while ((started = shadowOf(mApp).getNextStartedService()) != null) {
				service(started).onStart(started, ++mStartId);
			}
		} while (!shadowOf(Looper.getMainLooper()).isIdle());
	}

	public void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
		idle();
	}
}
