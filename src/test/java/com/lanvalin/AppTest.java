package com.lanvalin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Looper;

import com.lanvalin.free.ViewPagerStyle1Activity;
import com.lanvalin.free.inapp.utils.IabHelper;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.background.AsyncToDownloadVideos;
import com.lanvalin.redesign.background.DownloadVideosImagesInBackground;
import com.lanvalin.redesign.launcher.Launcher;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

/**
 * Starts the web-service replacement once (before Utils reads its address), and gives each test
 * empty libraries and the app's shared state as a fresh process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static final String EMAIL = "user@example.com";

	static {
		if (System.getProperty("alive.service") == null) {
			try {
				WebService service = new WebService(0, new File("stubs/webservice/data"));
				System.setProperty("alive.service", "http://localhost:" + service.port() + "/");
			} catch (IOException e) {
				throw new ExceptionInInitializerError(e);
			}
		}
	}

	@Before
	public void setUpApp() {
		delete(new File(Utils.VIDEOS_LIBRARY_PATH).getParentFile());
		delete(new File(Utils.OLD_LIBRAY_PATH));
		new File(Utils.VIDEOS_LIBRARY_PATH).mkdirs();
		new File(Utils.THUMBS_LIBRARY_PATH).mkdirs();
		DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.clear();
		Utils.sColorPage1.clear();
		Utils.sColorPage2.clear();
		AsyncToDownloadVideos.checkVideoInProgress = false;
		Launcher.checkValue = 0;
		IabHelper.product_id = null;
		IabHelper.setPaidForTests(null);
	}

	protected static void addGoogleAccount() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account(EMAIL, "com.google"));
	}

	/** Starts the app as Android does, from Launcher, and opens the main screen it asks for. */
	protected static ViewPagerStyle1Activity startApp() {
		addGoogleAccount();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
		Intent main = shadowOf(launcher).getNextStartedActivity();
		ViewPagerStyle1Activity activity = Robolectric.buildActivity(ViewPagerStyle1Activity.class, main).setup().get();
		idle();
		return activity;
	}

	/** Runs the main thread's due work and lets background tasks go on until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			idle();
		}
	}

	/** A server on this machine that answers each connection with the given raw HTTP reply, then closes it. */
	protected static String serveRaw(String reply) throws IOException {
		ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(() -> {
			while (true) {
				try (Socket socket = server.accept()) {
					socket.getInputStream().read(new byte[8192]);
					socket.getOutputStream().write(reply.getBytes(StandardCharsets.ISO_8859_1));
				} catch (IOException e) {
					return;
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		return "http://127.0.0.1:" + server.getLocalPort() + "/";
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
