/*
 * Start activity that routes the launch. It closes at once while a video download runs or when
 * there is no connection. It moves to the license check when checkValue is 4, and opens the main
 * pager when video and colour-page lists are already filled. Otherwise it starts a fresh load: it
 * reads the first Google account, starts GetInAppDetails with it, picks a video size class from
 * screen dimensions, builds the video list URL and starts DownloadVideosImagesInBackground. Static
 * fields such as pDialog, checkValue and s5TimeCheck keep their values across activity instances.
 */
package com.lanvalin.redesign.launcher;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lanvalin.ace.googlelisence.LicenseCheck;
import com.lanvalin.free.ViewPagerStyle1Activity;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.background.AsyncToDownloadVideos;
import com.lanvalin.redesign.background.DownloadVideosImagesInBackground;
import com.lanvalin.redesign.background.GetInAppDetails;
import com.lanvalin.redesign.preferences.PreferenceConnector;
import com.google.analytics.tracking.android.EasyTracker;
import com.sky.alivewallpapers.free.R;

public class Launcher extends Activity {

	String Email = "";

	int deviceResolution;
	String typeOfVideoSmallOrLargeOrXLarge;

	public static String sFinalURLForAlive;
	final int limit = 10;

	public static ProgressDialog pDialog;

	public static int checkValue;
	public static String updateValue;

	public static int s5TimeCheck;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() does not return from onCreate, so the else is what keeps setup from running on
		// an activity that is closing.
		if (AsyncToDownloadVideos.checkVideoInProgress) {
			Toast.makeText(Launcher.this, "Downloading is in Progress",
					Toast.LENGTH_SHORT).show();
			finish();
		}

		else {
			pDialog = new ProgressDialog(this);
			Utils.resume = true;
			Utils.makeResolutionIndependent(260, getApplicationContext());

			// Width plus height in pixels. For example, 1080 by 1920 gives 3000, which is above
			// 2800, so sIsS4 becomes true.
			if (deviceResolution() > 2800) {
				Utils.sIsS4 = true;
			} else {
				Utils.sIsS4 = false;
			}

			if (Utils.checkInternet(Launcher.this)) {
				SharedPreferences pref = getSharedPreferences("UPDATIONS",
						Context.MODE_PRIVATE);
				// When the key was never written it reads "2", which shows the splash and stores
				// "1". Later launches read "1" and show the loading dialog instead.
				updateValue = pref.getString("UpdateValue", "2");

				if (checkValue == 4) {
					startActivity(new Intent(getApplicationContext(),
							LicenseCheck.class));
					finish();

				} else {

					// Data already loaded: go straight to the main screen
					if ((s5TimeCheck != 5)
							&& (DownloadVideosImagesInBackground.arrayListTypeOfVideoLog
									.size() >= 1)
							&& (Utils.sColorPage1.size() >= 1)
							&& (Utils.sColorPage2.size() >= 1)) {
						startActivity(new Intent(getApplicationContext(),
								ViewPagerStyle1Activity.class));
						finish();

					} else {

						// A value of 5 forces this reload path even when the lists are filled;
						// resetting to 0 lets a later launch take the shortcut above.
						s5TimeCheck = 0;

						// mGetDeviceType reads this field, so it must be set first; otherwise the
						// field holds 0 and small is chosen.
						deviceResolution = Utils.deviceResolution(Launcher.this);

						if (!updateValue.equals("2")) {

							mShowProgressDialog();
						

						} else {

							setContentView(R.layout.splash);

							SharedPreferences.Editor edit = pref.edit();
							edit.putString("UpdateValue", "1");
							edit.commit();

						}
						// Read the Google account of the user
						getAccountDetails();
						// Launch AsyncTask for GetInApp details

						if (!Email.equals("") && Email != null) {
							// GetInAppDetails takes the address from its constructor;
							// doInBackground does not read the URL and address passed to execute.
							executeAsyncTaskInApp(Email);

						} else {
							// Reached when no Google account was found, since Email then stays
							// empty and no in-app lookup starts.
							Toast.makeText(getApplicationContext(),
									"Please enter Email-ID in your Device",
									Toast.LENGTH_SHORT).show();
						}

						try {
							mGetDeviceType();

							// The URL is getVideosJsonURL, then the size folder, then ISFREE, then
							// a fixed final segment, joined by slashes.
							sFinalURLForAlive = Utils.getVideosJsonURL
									+ typeOfVideoSmallOrLargeOrXLarge + "/"
									+ Utils.ISFREE + "/" + "test1100";
							executeAsyncTaskDownloading();

						} catch (Exception e) {
							Log.d("Exception", "exception coming");
						}

					}
				}
			} else {

				mShowSmallToast();
				finish();

			}
		}
	}

	int deviceResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int x = dm.widthPixels;
		int y = dm.heightPixels;

		Log.d("~~~Deviceresolution~~~~", x + " by " + y);

		return (x + y);

	}

	void mGetDeviceType() {
		// Bands of the pixel sum: up to 1500 is small, 1501 to 2100 is large, anything higher is
		// xlarge. For example, 720 by 1280 sums to 2000 and gives large.
		if (deviceResolution <= 1500) {
			typeOfVideoSmallOrLargeOrXLarge = "small";

		} else if ((deviceResolution > 1500) && (deviceResolution <= 2100)) {

			typeOfVideoSmallOrLargeOrXLarge = "large";
		}

		else {

			typeOfVideoSmallOrLargeOrXLarge = "xlarge";

		}

	}

	void mShowProgressDialog() {
		pDialog.setMessage("Loading...");
		pDialog.setCanceledOnTouchOutside(false);
		// The dialog cannot be dismissed by the user, so it stays until dismiss is called on the
		// static pDialog.
		pDialog.setCancelable(false);
		pDialog.show();

	}

	void mShowSmallToast() {

		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) findViewById(R.id.custom_toast));

		final Toast toast = new Toast(getApplicationContext());

		toast.setGravity(Gravity.BOTTOM, 0, 100);
		toast.setDuration(Toast.LENGTH_SHORT);

		toast.setView(layout);
		toast.show();
	}

	void getAccountDetails() {
		AccountManager accountManager = AccountManager
				.get(Launcher.this);
		Account account[] = accountManager
				.getAccountsByType("com.google");
		// Only the first Google account is used. With none, Email keeps its empty value and
		// nothing is written under EMAIL.
		if (account.length > 0) {
			try {
				Account account2 = account[0];
				Email = account2.name;
				PreferenceConnector.writeString(Launcher.this, "EMAIL", Email);

			} catch (Exception e) {
				Email = "";
				PreferenceConnector.writeString(Launcher.this, "EMAIL", Email);
			}
		}

	}

	@SuppressLint("NewApi")
	void executeAsyncTaskInApp(String savedEmail) {
		GetInAppDetails getinapp = new GetInAppDetails(
				Launcher.this, Launcher.this, Email,
				"alive");

		// From Honeycomb on, execute runs tasks one at a time; the thread pool lets this lookup
		// run alongside the download task.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			getinapp.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, Utils.GetInAppUrl, savedEmail);
		} else {

			getinapp.execute(Utils.GetInAppUrl, savedEmail);

		}
	}

	@SuppressLint("NewApi")
	void executeAsyncTaskDownloading() {
		DownloadVideosImagesInBackground downloadInBackGround1 = new DownloadVideosImagesInBackground(
				Launcher.this, Launcher.this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			downloadInBackGround1.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, sFinalURLForAlive);

		} else {

			downloadInBackGround1.execute(sFinalURLForAlive);

		}

	}

	/**
	 * Splits day/month/year text and returns {year + 1, month, day}; for example, "1/2/3" gives
	 * [4, 2, 1]. Fewer than three parts throws ArrayIndexOutOfBoundsException, and non-numeric
	 * parts throw NumberFormatException.
	 */
	Integer[] splitString(String str) {

		String separated[] = str.split("/");

		String Date = separated[0];
		String Month = separated[1];
		String Year = separated[2];

		int modifiedYear = Integer.parseInt(Year) + 1;
		int modifiedMonth = Integer.parseInt(Month);
		int modifiedDate = Integer.parseInt(Date);

		Integer[] intArray = new Integer[] { modifiedYear, modifiedMonth,
				modifiedDate };

		return intArray;

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();

	}

	@Override
	public void onStart() {
		super.onStart();
		// The analytics session is opened here and closed in onStop, so each visible span is
		// tracked.
		EasyTracker.getInstance(Launcher.this).activityStart(Launcher.this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(Launcher.this).activityStop(Launcher.this);
	}

}
