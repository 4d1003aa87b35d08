/*
 * Tests the video download that BackgroundArtwork starts, against four kinds of server: the sample
 * service, a raw chunked reply with no length, a missing file and a server that stalls halfway.
 * Each test checks where the KEY preference ends up, what is left in the videos library and
 * whether the screens close.
 */
package com.lanvalin.free.backgroundArtwork;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanvalin.AppTest;
import com.lanvalin.free.ViewPagerStyle1Activity;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.background.DownloadVideosImagesInBackground;
import com.lanvalin.redesign.preferences.PreferenceConnector;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class BackgroundArtworkTest extends AppTest {

	/**
	 * The KEY expected after a failed download: the library path followed by the CurrentVideoName
	 * extra given below.
	 */
	private static final String KEY = Utils.VIDEOS_LIBRARY_PATH + "/alive.dll";

	private static BackgroundArtwork download(String url) {
		// The name extras are always Sea.dll and only the URL changes, so every test checks the
		// same library file.
		Intent intent = new Intent()
				.putExtra("VideoName", "Sea.dll")
				.putExtra("VideoUrl", url)
				.putExtra("VideoFileName", "Sea.dll")
				.putExtra("CurrentVideoName", "/alive.dll");
		return Robolectric.buildActivity(BackgroundArtwork.class, intent).setup().get();
	}

	@Test
	public void downloadLandsInTheLibraryAndBecomesTheWallpaper() throws Exception {
		ViewPagerStyle1Activity main = startApp();
		BackgroundArtwork artwork = download(DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.get(0).getVideoLink());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("Downloading...", shadowOf(dialog).getMessage());

		// KEY is written when the task ends, so its appearance marks completion.
		waitFor(() -> PreferenceConnector.readString(artwork, "KEY", null) != null);
		assertEquals(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll", PreferenceConnector.readString(artwork, "KEY", null));
		assertArrayEquals(Files.readAllBytes(new File("stubs/webservice/data/files/sea.mp4").toPath()),
				Files.readAllBytes(new File(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll").toPath()));
		assertFalse(dialog.isShowing());
		assertTrue(artwork.isFinishing());
		// The main screen closes too, through the activity it registered with the application.
		assertTrue(main.isFinishing());
	}

	@Test
	public void downloadWithoutAReportedLengthLands() throws Exception {
		startApp();
		// One chunk of 0x10 = 16 bytes, then the zero-length chunk that ends the body; there is no
		// Content-Length, so the size is unknown in advance.
		String reply = "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n10\r\n0123456789abcdef\r\n0\r\n\r\n";
		BackgroundArtwork artwork = download(serveRaw(reply) + "sea.mp4");
		waitFor(artwork::isFinishing);
		assertEquals(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll", PreferenceConnector.readString(artwork, "KEY", null));
		assertEquals("0123456789abcdef", new String(Files.readAllBytes(new File(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll").toPath())));
	}

	@Test
	public void failedDownloadPointsKeyBackAtTheCurrentVideo() {
		startApp();
		// Same service host, but a path to a file it does not have.
		BackgroundArtwork artwork = download(Utils.colorPageUrl.replace("GetColorPageImages/1", "files/missing.mp4"));
		waitFor(() -> PreferenceConnector.readString(artwork, "KEY", null) != null);
		assertEquals(KEY, PreferenceConnector.readString(artwork, "KEY", null));
		assertTrue(artwork.isFinishing());
		// No file is left behind under the new name.
		assertFalse(new File(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll").exists());
	}

	@Test
	public void cancelDeletesThePartialFile() throws Exception {
		startApp();
		// a server that sends half of the file, then waits
		CountDownLatch cancelled = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Promises 20000 bytes but writes only 10000 before blocking, so the client stays
			// mid-read.
			exchange.sendResponseHeaders(200, 20000);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[10000]);
			out.flush();
			try {
				cancelled.await(10, TimeUnit.SECONDS);
				out.write(new byte[10000]);
			} catch (Exception e) {
			}
			exchange.close();
		});
		// A thread pool keeps the blocked handler from holding up the server's dispatcher thread.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		try {
			BackgroundArtwork artwork = download("http://127.0.0.1:" + server.getAddress().getPort() + "/slow.mp4");
			File partial = new File(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll");
			// Bytes on disk show the download is under way before it is cancelled.
			waitFor(() -> partial.length() > 0);
			ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
			// The progress dialog's positive button is the one that cancels the download.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			// The server is released only after the cancel, so the stalled read can return and the
			// task can delete the file.
			cancelled.countDown();
			waitFor(() -> !partial.exists());
			assertTrue(artwork.isFinishing());
			// A cancelled download writes no KEY at all.
			assertEquals(null, PreferenceConnector.readString(artwork, "KEY", null));
		} finally {
			// Stopped even when an assertion fails, so the port and the handler threads do not
			// outlive the test.
			server.stop(0);
		}
	}
}
