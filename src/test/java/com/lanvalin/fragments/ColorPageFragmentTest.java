/*
 * Tests the two colour pages on either side of the main screen. Each page holds ten image tiles
 * fed from the sample service. The first test waits until every tile shows a bitmap of the
 * expected width, then clicks tiles to check the VIEW intent each one opens and the analytics line
 * a click logs. The second checks tile heights at a density the app has no listed case for.
 */
package com.lanvalin.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lanvalin.AppTest;
import com.lanvalin.free.ViewPagerStyle1Activity;
import com.sky.alivewallpapers.free.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

public class ColorPageFragmentTest extends AppTest {

	private static final int[] TILES = { R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth,
			R.id.sixth, R.id.seventh, R.id.eight, R.id.nine, R.id.ten };

	/** The page at position 0 (left) or 2 (right) of the main screen. */
	private static View page(ViewPagerStyle1Activity activity, int position) {
		// FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which is
		// how the page is found without touching the adapter.
		return activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private static int imageWidth(ImageView tile) {
		// Returns 0 until the loader has set a bitmap, so waitFor can poll it safely.
		return tile.getDrawable() == null ? 0 : ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth();
	}

	private static String open(ViewPagerStyle1Activity activity, View page, int tile) {
		page.findViewById(TILES[tile - 1]).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void tilesShowTheFeedsImagesAndOpenTheirAds() {
		ViewPagerStyle1Activity activity = startApp();
		View left = page(activity, 0);
		View right = page(activity, 2);
		for (int n = 1; n <= 10; n++) {
			// the sample feeds: left entry n shows tileN.png, right entry n tile(11-n).png, N * 8 px wide
			ImageView leftTile = (ImageView) left.findViewById(TILES[n - 1]);
			ImageView rightTile = (ImageView) right.findViewById(TILES[n - 1]);
			int leftWidth = 8 * n;
			int rightWidth = 8 * (11 - n);
			// Widths tell the images apart: with the n * 8 rule, left tile 3 expects 24 px and
			// right tile 3 expects 8 * 8 = 64 px.
			waitFor(() -> imageWidth(leftTile) == leftWidth && imageWidth(rightTile) == rightWidth);
		}

		// Cleared so the indexes below count only these clicks: index 0 is the first click, index
		// 3 the fourth.
		ShadowLog.clear();
		assertEquals("http://www.example.com/left/1", open(activity, left, 1));
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(0).msg.contains("1 Ad Clicked of Left ColorPage"));
		assertEquals("https://www.example.com/left/3", open(activity, left, 3));
		assertEquals("market://details?id=com.example.right4", open(activity, right, 4));
		assertEquals("http://www.example.org/right/10", open(activity, right, 10));
		assertTrue(ShadowLog.getLogsForTag("EasyTracker").get(3).msg.contains("10 Ad Clicked of Right ColorPage"));
	}

	@Test
	@Config(qualifiers = "420dpi")
	public void rightPageTilesKeepTheirHeightAtUnlistedDensities() {
		ViewPagerStyle1Activity activity = startApp();
		// 142 dp and 71 dp at 420 dpi
		assertEquals(372, page(activity, 2).findViewById(R.id.first).getLayoutParams().height);
		assertEquals(186, page(activity, 2).findViewById(R.id.ten).getLayoutParams().height);
	}
}
