/*
 * Tests the video preview screen, reached as a user would reach it: the app is started, a grid
 * item is tapped, and the preview is built from the intent that tap started. The checks cover
 * looping playback of the preview link and the forced view width. They also cover the download
 * request a touch sends for a free video, the offline toast and the purchase dialog for a paid
 * one, and closing on back.
 */
package com.lanvalin.ace.previewVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.widget.GridView;

import com.lanvalin.AppTest;
import com.lanvalin.fragments.NatureFragment;
import com.lanvalin.fragments.showDialog;
import com.lanvalin.free.ViewPagerStyle1Activity;
import com.lanvalin.free.backgroundArtwork.BackgroundArtwork;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.log.VideoLog;
import com.lanvalin.redesign.background.DownloadVideosImagesInBackground;
import com.sky.alivewallpapers.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class VideoPreviewTest extends AppTest {

	/** Taps video n on the main screen and opens the preview it asks for. */
	private static VideoPreview preview(int n) {
		ViewPagerStyle1Activity main = startApp();
		((GridView) main.findViewById(R.id.gridViewForVideos)).performItemClick(null, n, n);
		// Under Robolectric the tap only records the started intent, so the preview activity is
		// built from it by hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(VideoPreview.class, intent).setup().get();
	}

	private static void touch(VideoPreview preview) {
		// The tests send only an ACTION_DOWN at (1, 1), with no up event after it.
		preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void previewLoopsAndATouchDownloadsAFreeVideo() {
		VideoPreview preview = preview(0);
		// Item 0 is the free sea video of the sample feed, as its Sea.dll extras below show.
		VideoLog sea = DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.get(0);
		ShadowVideoView video = shadowOf((VideoViewCustom) preview.findViewById(R.id.videoView1));
		assertEquals(sea.getPreviewLink(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Firing completion by hand must start playback again, so the state is still START
		// afterwards.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// The cast drops the fraction of Utils.spacing, since setDimensions takes whole pixels.
		assertEquals((int) Utils.spacing, preview.findViewById(R.id.videoView1).getMeasuredWidth());

		touch(preview);
		Intent download = shadowOf(preview).getNextStartedActivity();
		assertEquals(BackgroundArtwork.class.getName(), download.getComponent().getClassName());
		assertEquals("Sea.dll", download.getStringExtra("VideoName"));
		assertEquals(sea.getVideoLink(), download.getStringExtra("VideoUrl"));
		assertEquals("Sea.dll", download.getStringExtra("VideoFileName"));
		assertEquals(NatureFragment.currentVideoName, download.getStringExtra("CurrentVideoName"));
		// The preview hands the download to BackgroundArtwork and closes itself.
		assertTrue(preview.isFinishing());
	}

	@Test
	public void touchOnAPaidVideoOffersThePurchaseUnlessOffline() {
		VideoPreview preview = preview(1);
		ConnectivityManager cm = preview.getSystemService(ConnectivityManager.class);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// Offline, the touch only shows the custom toast and the preview stays open.
		shadowOf(cm).setActiveNetworkInfo(null);
		touch(preview);
		assertEquals(R.id.custom_toast, ShadowToast.getLatestToast().getView().getId());
		assertFalse(preview.isFinishing());

		// The saved network info is put back, so the same touch now reaches the purchase dialog.
		shadowOf(cm).setActiveNetworkInfo(online);
		touch(preview);
		assertEquals(showDialog.class.getName(),
				shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backClosesThePreview() {
		VideoPreview preview = preview(1);
		preview.onBackPressed();
		assertTrue(preview.isFinishing());
	}
}
