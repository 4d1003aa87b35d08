/*
 * Tests the video live wallpaper service against Robolectric's shadow media player. On a first
 * start it plays the video embedded in the app, looped and muted. Hiding the wallpaper stores the
 * playback position, and showing it again seeks back to that position. Writing a new KEY
 * preference swaps the playing video, and onCreate clears an old library folder, the default video
 * and stale preferences. Each test calls the engine's visibility method as Android would and fires
 * the player's prepared event itself.
 */
package com.lanvalin.redesign.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.lanvalin.AppTest;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.preferences.PreferenceConnector;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class VideoLiveWallpaperTest extends AppTest {

	/**
	 * The KEY preference stores this path with a .dll suffix, while the player opens it without
	 * one.
	 */
	private static final String EMBEDDED = Utils.EMBED_VIDEO_PATH + "alive";

	@Before
	public void knowTheVideos() {
		// The shadow player can only prepare data sources that have registered media info; both
		// videos are 5000 ms long and prepare with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(EMBEDDED), new MediaInfo(5000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Utils.VIDEOS_LIBRARY_PATH + "Sea"), new MediaInfo(5000, 0));
	}

	/** Shows the wallpaper as Android does; the player's prepared event then arrives. */
	private static MediaPlayer show(VideoLiveWallpaper service, VideoLiveWallpaper.MyWallpaperServiceEngine engine) {
		engine.onVisibilityChanged(true);
		shadowOf(service.mMediaplayer).invokePreparedListener();
		// The player is read from the service field after showing, so a test gets whichever player
		// the service is using at that point.
		return service.mMediaplayer;
	}

	private static VideoLiveWallpaper.MyWallpaperServiceEngine engine(VideoLiveWallpaper service) {
		// onCreateEngine is declared to return the base Engine type, so the cast is needed to
		// reach MyWallpaperServiceEngine.
		return (VideoLiveWallpaper.MyWallpaperServiceEngine) service.onCreateEngine();
	}

	@Test
	public void firstStartPlaysTheEmbeddedVideoLoopedAndMuted() {
		VideoLiveWallpaper service = Robolectric.setupService(VideoLiveWallpaper.class);
		// setupService runs onCreate, which must already have stored the embedded path with .dll
		// as KEY before the wallpaper is shown.
		assertEquals(EMBEDDED + ".dll", PreferenceConnector.readString(service, "KEY", null));
		MediaPlayer player = show(service, engine(service));
		// The embedded video must have been written out as a non-empty file by the time it plays.
		assertTrue(new File(EMBEDDED).length() > 0);
		ShadowMediaPlayer shadow = shadowOf(player);
		assertEquals(DataSource.toDataSource(EMBEDDED), shadow.getDataSource());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(0f, shadow.getLeftVolume(), 0f);
		assertEquals(0f, shadow.getRightVolume(), 0f);
	}

	@Test
	public void hidingSavesThePositionAndShowingSeeksBackToIt() {
		VideoLiveWallpaper service = Robolectric.setupService(VideoLiveWallpaper.class);
		VideoLiveWallpaper.MyWallpaperServiceEngine engine = engine(service);
		MediaPlayer player = show(service, engine);
		shadowOf(player).setCurrentPosition(1500);
		engine.onVisibilityChanged(false);
		// The position is stored as text under the preference key "0", so 1500 ms reads back as
		// "1500".
		assertEquals("1500", PreferenceConnector.readString(service, "0", null));
		MediaPlayer again = show(service, engine);
		// Idling the main looper lets any pending seek finish before the position is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1500, again.getCurrentPosition());
	}

	@Test
	public void aNewKeyReloadsTheVideo() throws Exception {
		VideoLiveWallpaper service = Robolectric.setupService(VideoLiveWallpaper.class);
		show(service, engine(service));
		// The .dll file must exist before KEY is written; writing the preference alone is then
		// expected to switch the player to the path without .dll.
		new File(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll").createNewFile();
		PreferenceConnector.writeString(service, "KEY", Utils.VIDEOS_LIBRARY_PATH + "Sea.dll");
		assertEquals(DataSource.toDataSource(Utils.VIDEOS_LIBRARY_PATH + "Sea"),
				shadowOf(service.mMediaplayer).getDataSource());
	}

	@Test
	public void oldFolderAndDefaultVideoGoAndThePreferencesStartAfresh() throws Exception {
		new File(Utils.OLD_LIBRAY_PATH + "Videos").mkdirs();
		new File(Utils.OLD_LIBRAY_PATH + "Videos/old.dll").createNewFile();
		new File(Utils.VIDEOS_LIBRARY_PATH + "Default.dll").createNewFile();
		// buildService does not call onCreate, so the preferences and files can be seeded first
		// and onCreate then runs over them.
		VideoLiveWallpaper service = Robolectric.buildService(VideoLiveWallpaper.class).get();
		PreferenceConnector.writeString(service, "FIRST", "SECOND");
		PreferenceConnector.writeString(service, "NOT", "YES");
		PreferenceConnector.writeString(service, "KEY", Utils.VIDEOS_LIBRARY_PATH + "Old.dll");
		service.onCreate();
		// The whole old library folder must be gone, not only its Videos subfolder.
		assertFalse(new File(Utils.OLD_LIBRAY_PATH).exists());
		assertFalse(new File(Utils.VIDEOS_LIBRARY_PATH + "Default.dll").exists());
		assertEquals(EMBEDDED + ".dll", PreferenceConnector.readString(service, "KEY", null));
		// After this start, the embedded video may exist at either the .dll path or the plain
		// path.
		assertTrue(new File(EMBEDDED + ".dll").exists() || new File(EMBEDDED).exists());
	}
}
