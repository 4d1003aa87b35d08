/*
 * Hands itself to the application object, so later screens can close it, then shows a three-page
 * pager. The adapter builds the left colour page, the videos grid and the right colour page for
 * positions 0, 1 and 2. The pager opens on position 1.
 */
package com.lanvalin.free;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lanvalin.fragments.ColorPageFragment;
import com.lanvalin.fragments.ColorPageFragment2;
import com.lanvalin.fragments.NatureFragment;
import com.lanvalin.redesign.app.MyApplication;
import com.sky.alivewallpapers.free.R;

/**
 * The main screen: the left colour page, the videos and the right colour page, opening on the
 * videos.
 */
public class ViewPagerStyle1Activity extends FragmentActivity {

	static final int VIDEOS_PAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplicationContext()).setActivity(this);
		setContentView(R.layout.viewpager);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagesAdapter(getSupportFragmentManager()));
		// Set after the adapter is attached, so the pager opens on the middle page instead of the
		// left one.
		pager.setCurrentItem(VIDEOS_PAGE);
	}

	static class PagesAdapter extends FragmentPagerAdapter {

		PagesAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return new ColorPageFragment();
			case VIDEOS_PAGE:
				return new NatureFragment();
			// Reached only for position 2, since getCount allows three pages.
			default:
				return new ColorPageFragment2();
			}
		}

		@Override
		public int getCount() {
			return 3;
		}
	}
}
