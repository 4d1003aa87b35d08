/*
 * Drives the Launcher activity through each start path it has: an online first run, a later run,
 * an offline start, a device with no Google account and a refused licence check. The online first
 * run fills the video list, both colour pages and the EMAIL and UNLOCK preferences before it opens
 * ViewPagerStyle1Activity. Each test builds the activity with Robolectric and then inspects the
 * toasts, dialogs and next started intent. Loading runs in the background, so waitFor polls until
 * its results appear.
 */
package com.lanvalin.redesign.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lanvalin.AppTest;
import com.lanvalin.ace.googlelisence.LicenseCheck;
import com.lanvalin.free.ViewPagerStyle1Activity;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.background.DownloadVideosImagesInBackground;
import com.lanvalin.redesign.preferences.PreferenceConnector;
import com.sky.alivewallpapers.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LauncherTest extends AppTest {

	@Test
	public void onlineStartLoadsEverythingAndOpensTheVideosPage() {
		addGoogleAccount();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// first run: the splash, no dialog
		assertEquals(1, ((ViewGroup) launcher.findViewById(android.R.id.content)).getChildCount());
		assertNull(ShadowDialog.getLatestDialog());

		// Both conditions are needed, because the next activity can be queued before the UNLOCK
		// preference has been written.
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null
				&& PreferenceConnector.readString(launcher, "UNLOCK", null) != null);
		assertEquals(EMAIL, PreferenceConnector.readString(launcher, "EMAIL", null));
		assertEquals("notPurchased", PreferenceConnector.readString(launcher, "UNLOCK", null));
		// The list is static and survives between launches, and the stored names carry a .dll
		// suffix, so the first entry is Sea.dll rather than Sea.
		assertEquals(3, DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.size());
		assertEquals("Sea.dll", DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.get(0).getvideoName());
		assertEquals(10, Utils.sColorPage1.size());
		assertEquals(10, Utils.sColorPage2.size());
		// The launcher finishes itself after starting the main page, so going back does not return
		// to the splash.
		assertTrue(launcher.isFinishing());

		Intent main = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ViewPagerStyle1Activity.class.getName(), main.getComponent().getClassName());
		ViewPagerStyle1Activity activity = Robolectric.buildActivity(ViewPagerStyle1Activity.class, main).setup().get();
		// The main page is expected to open on its second tab, index 1, rather than on the first.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void laterStartsShowLoadingOrGoStraightOnWithLoadedData() {
		// startApp runs a complete first start, so the data and preferences are already loaded
		// when the next launcher is built.
		startApp();
		addGoogleAccount();
		Launcher loaded = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals(ViewPagerStyle1Activity.class.getName(),
				shadowOf(loaded).getNextStartedActivity().getComponent().getClassName());

		// Emptying the static list makes the next launcher treat the data as missing, so it shows
		// the Loading... dialog and reloads before moving on.
		DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.clear();
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals("Loading...", shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
	}

	@Test
	public void offlineStartShowsTheToastAndCloses() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network is how the launcher is made to see no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		// The offline toast uses a custom view with no checked text, so it is identified by that
		// view's id.
		assertEquals(R.id.custom_toast, ShadowToast.getLatestToast().getView().getId());
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void startWithoutGoogleAccountAsksForOne() {
		// No account is added here, yet the launcher is still expected to start another activity
		// afterwards.
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		assertEquals("Please enter Email-ID in your Device", ShadowToast.getTextOfLatestToast());
		waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
	}

	@Test
	public void licenceCheckRefuses() {
		Launcher.checkValue = 4;
		Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(LicenseCheck.class.getName(), intent.getComponent().getClassName());
		LicenseCheck check = Robolectric.buildActivity(LicenseCheck.class, intent).setup().get();
		assertEquals("This application is not licensed", ShadowToast.getTextOfLatestToast());
		assertTrue(check.isFinishing());
	}
}
