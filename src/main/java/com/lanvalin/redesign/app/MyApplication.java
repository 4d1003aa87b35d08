package com.lanvalin.redesign.app;

import android.app.Activity;
import android.app.Application;

/**
 * Holds the main screen, which hands itself over when it is created, so that later screens can
 * close it.
 */
public class MyApplication extends Application {

	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
}
