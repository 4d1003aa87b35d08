package com.lanvalin.free.backgroundArtwork;

import android.app.Activity;
import android.os.Bundle;

import com.lanvalin.redesign.background.AsyncToDownloadVideos;

/**
 * Opened by the preview to download the chosen video; the download's progress dialog shows over
 * it and the task closes it.
 */
public class BackgroundArtwork extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		new AsyncToDownloadVideos(this, this,
				extras.getString("VideoName"),
				extras.getString("VideoUrl"),
				extras.getString("VideoFileName"),
				extras.getString("CurrentVideoName")).execute();
	}
}
