/*
 * Tests the videos grid on the main screen: the free or paid background each item gets, how a
 * purchase makes a paid item free, and what a tap does. Tapping item 1, which is not in the
 * library, opens the preview. Tapping item 0 once its file exists saves that file's path under KEY
 * and closes the main screen. Without a network, a tap shows only a toast.
 */
package com.lanvalin.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanvalin.AppTest;
import com.lanvalin.ace.previewVideo.VideoPreview;
import com.lanvalin.free.ViewPagerStyle1Activity;
import com.lanvalin.free.inapp.utils.IabHelper;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.background.DownloadVideosImagesInBackground;
import com.lanvalin.redesign.lazylist.LazyAdapterFlower;
import com.lanvalin.redesign.preferences.PreferenceConnector;
import com.sky.alivewallpapers.free.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NatureFragmentTest extends AppTest {

	private static int background(View item) {
		// Robolectric records which resource a drawable was created from, which tells free_img
		// from paid_img.
		return shadowOf(item.findViewById(R.id.bgThumbnail).getBackground()).getCreatedFromResId();
	}

	@Test
	public void gridShowsThumbnailsOnFreeOrPaidBackgrounds() {
		ViewPagerStyle1Activity activity = startApp();
		GridView grid = (GridView) activity.findViewById(R.id.gridViewForVideos);
		View sea = grid.getAdapter().getView(0, null, grid);
		View forest = grid.getAdapter().getView(1, null, grid);
		assertEquals(R.drawable.free_img, background(sea));
		assertEquals(R.drawable.paid_img, background(forest));
		ImageView thumb = (ImageView) sea.findViewById(R.id.imageViewToSetVideo);
		// The thumbnail loads in the background, so a drawable appearing proves the load finished.
		waitFor(() -> thumb.getDrawable() != null);
	}

	@Test
	public void paidVideosAreFreeOnceBought() {
		ViewPagerStyle1Activity activity = startApp();
		GridView grid = (GridView) activity.findViewById(R.id.gridViewForVideos);
		// A set product id alone makes the paid item 1 show the free background.
		IabHelper.product_id = "alive";
		assertEquals(R.drawable.free_img, background(grid.getAdapter().getView(1, null, grid)));

		IabHelper.product_id = null;
		// With the id cleared, the saved UNLOCK flag alone must make item 1 free, checked through
		// an adapter built after the write.
		PreferenceConnector.writeString(activity, "UNLOCK", "purchased");
		LazyAdapterFlower adapter = new LazyAdapterFlower(activity, 1200,
				DownloadVideosImagesInBackground.arrayListTypeOfVideoLog);
		assertEquals(R.drawable.free_img, background(adapter.getView(1, null, grid)));
	}

	@Test
	public void tapSetsAVideoInTheLibraryOrOpensThePreview() throws Exception {
		ViewPagerStyle1Activity activity = startApp();
		GridView grid = (GridView) activity.findViewById(R.id.gridViewForVideos);
		grid.performItemClick(null, 1, 1);
		assertEquals(VideoPreview.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The tap stores the item's preview link in a static field before the preview starts, and
		// the main screen stays open.
		assertEquals(DownloadVideosImagesInBackground.arrayListTypeOfVideoLog.get(1).getPreviewLink(),
				NatureFragment.previewURL);
		assertFalse(activity.isFinishing());

		// An empty file with the item's name is enough for the tap to treat the video as already
		// downloaded.
		assertTrue(new File(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll").createNewFile());
		grid.performItemClick(null, 0, 0);
		assertEquals(Utils.VIDEOS_LIBRARY_PATH + "Sea.dll", PreferenceConnector.readString(activity, "KEY", null));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void tapOfflineShowsTheToast() {
		ViewPagerStyle1Activity activity = startApp();
		// With no active network info, the device looks offline.
		shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		((GridView) activity.findViewById(R.id.gridViewForVideos)).performItemClick(null, 0, 0);
		assertEquals(R.id.custom_toast, ShadowToast.getLatestToast().getView().getId());
		// When offline, no screen is started at all.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
