/*
 * Downloads one video into the library folder behind a cancellable progress dialog, then records
 * it and closes the screens. onPreExecute keeps the screen on, shows the dialog, raises the static
 * checkVideoInProgress flag, queues an interstitial load and fetches the application's current
 * activity. doInBackground streams the URL into a file under Utils.VIDEOS_LIBRARY_PATH and tracks
 * a percentage; on error it removes the partial file and finishes. onPostExecute clears the flag
 * and stores the path under "KEY" only when the percentage reached exactly 100, otherwise it
 * deletes the file. It then shows the interstitial unless the status is "purchased" and finishes
 * both activities.
 */
package com.lanvalin.redesign.background;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.lanvalin.fragments.NatureFragment;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.app.MyApplication;
import com.lanvalin.redesign.preferences.PreferenceConnector;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sky.alivewallpapers.free.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AsyncToDownloadVideos extends AsyncTask<String, String, String> {
	protected int test = 0;
	String videoName, themeName, video_name;
	/**
	 * Last percentage worked out in doInBackground; onPostExecute treats only 100 as a finished
	 * download.
	 */
	public int countPercentDownload = 0;
	
	Context mContext;

	private Activity act;

	ProgressDialog progressDialog;
	
	String videoURL;
	
	String videoFileName;
	
	File dir;
	
	boolean app_installed = false;
	
	/**
	 * Filled by mGetContext from the application object, not from the constructor.
	 */
	Activity activity;
	
	String currentVideoName;
	/**
	 * Assigned only once the runnable posted in mLoadAd has run, and later shown by
	 * mShowInterestitialAds.
	 */
	InterstitialAd interstitial;

	public AsyncToDownloadVideos(Context context, Activity activty, String video_name, String video_url, String video_filename, String current_videoname) {

		mContext = context;
		act = activty;
		this.video_name = video_name;
		videoURL = video_url;
		videoFileName = video_filename;
		currentVideoName = current_videoname;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		mKeepScreenON();
		
		mSetProgressDialog();
		
		// Static, so it is shared by every instance; it is cleared in onPostExecute and in both
		// cancel paths.
		checkVideoInProgress = true;
		
		mLoadAd();
		
		mGetContext();
		
	}

	private void mKeepScreenON() {

		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	}

	void mGetContext() {
		// The cast needs the application class to be MyApplication, or it throws
		// ClassCastException.
		MyApplication application = (MyApplication) act.getApplicationContext();
		activity = application.getActivity();
	}
	
	void mLoadAd() {

		Runnable ads = new Runnable() {

			@Override
			public void run() {
				// Create the interstitial.
				interstitial = new InterstitialAd(mContext);
				interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				// Create ad request.
				AdRequest adRequest = new AdRequest.Builder().build();
				// Begin loading your interstitial.
				interstitial.loadAd(adRequest);
			}
		};

		// A Handler built with no looper binds to the calling thread's looper; onPreExecute runs
		// on the UI thread, so the ad is created there a little later.
		Handler mHandler = new Handler();

		mHandler.post(ads);

	}

	private void mSetProgressDialog() {

		progressDialog = new ProgressDialog(mContext);

		progressDialog.setMessage("Downloading...");

		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

		progressDialog.setCanceledOnTouchOutside(false);

		// Runs when the dialog is cancelled, for example with back. If dir is still null because
		// doInBackground has not reached mSetLibraryPath, mResolveInside throws, mDeleteInside
		// swallows it, and nothing is deleted.
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				// cancel(true) makes isCancelled() true so the read loop deletes its file and
				// stops. onPostExecute then does not run, so this handler clears the flag and
				// finishes the activity itself.
				AsyncToDownloadVideos.this.cancel(true);
				mDeleteInside(dir, video_name + ".dll");
				mSendClickedInformationToGoogleAnalytics();
				mShowSmallToast("Download Interrupted");

				checkVideoInProgress = false;

				act.finish();

			}
		});

		// Does the same cleanup as the cancel listener, but dismisses the dialog first.
		progressDialog.setButton("Cancel", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();

				AsyncToDownloadVideos.this.cancel(true);

				mSendClickedInformationToGoogleAnalytics();

				mDeleteInside(dir, video_name + ".dll");

				mShowSmallToast("Download Interrupted");

				checkVideoInProgress = false;

				act.finish();

			}
		});

		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();
	}

	void mSendClickedInformationToGoogleAnalytics() {
		EasyTracker easyTracker = EasyTracker.getInstance(act);
		// The label drops the last four characters of video_name, so "Ocean.dll" becomes "Ocean";
		// a name shorter than four characters throws StringIndexOutOfBoundsException.
		easyTracker.send(MapBuilder.createEvent("ui_action", // Event category
				// (required)
				"button_press", // Event action (required)
				"Downloading of " + video_name.substring(0, video_name.length() - 4) + " is interrupted by user", // Event
																													// label
				null) // Event value
				.build());
	}

	private void mShowSmallToast(String text) {
		LayoutInflater inflater = act.getLayoutInflater();
		// Inflate our custom layout.
		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) act.findViewById(R.id.custom_toast));
		Toast toast = new Toast(mContext); // Creates the Toast Object
		toast.setGravity(Gravity.BOTTOM, 0, 40); // Displays toast at the bottom
		toast.setDuration(Toast.LENGTH_SHORT); // Sets time duration
		toast.setView(layout); // Sets the layout that we inflated for the toast
		toast.show();
	}

	public static boolean checkVideoInProgress;

	@Override
	protected String doInBackground(String... arg) {

		InputStream input = null;
		OutputStream output = null;

		try {

			URL url = new URL(videoURL);

			URLConnection conection = url.openConnection();
			// getContentLength returns -1 when the server sends no length, which the loop and the
			// check after it handle.
			conection.connect();
			// this will be useful so that you can show a tipical 0-100% progress bar
			int lenghtOfFile = conection.getContentLength();

			 // dir is set only here, so it stays null until the download reaches this point.
			 mSetLibraryPath();
			 
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// Rejects names that resolve outside dir; for example "../x.mp4" throws IOException,
			// which the catch below handles.
			File target = mResolveInside(dir, videoFileName);

			// download the file
			input = new BufferedInputStream(url.openStream());
			output = new FileOutputStream(target);

			byte data[] = new byte[5120];

			long total = 0;

			int count;

			// read returns -1 at end of stream; each pass writes count bytes, which can be fewer
			// than 5120.
			while ((count = input.read(data)) != -1) {

				// check if download is cancelled

				if (isCancelled()) {

					// The partial file is removed; after the break the streams are still flushed
					// and closed below.
					target.delete();

					break;
				}

				total += count;

				// publishing the progress, when the server reports a length....

				if (lenghtOfFile > 0) {
					// total is a long, so total * 100 cannot overflow for large files. Integer
					// division rounds down: 2,560,000 of 5,120,000 bytes gives 50, and 100 is
					// reached only when total equals the length.
					progressDialog.setProgress((int) ((total * 100) / lenghtOfFile));

					countPercentDownload = (int) ((total * 100) / lenghtOfFile);
				}

				output.write(data, 0, count);
			}

			// Without a reported length (a chunked reply), a read that ran to its end is complete.
			if (lenghtOfFile < 0 && !isCancelled()) {
				countPercentDownload = 100;
			}

			output.flush();
			output.close();

			input.close();

		} catch (Exception e) {

			e.printStackTrace();
			// Either stream may still be null here if the failure came before it was opened.
			Utils.closeQuietly(output, input);
			mDeleteInside(dir, videoFileName);
			progressDialog.cancel();
			// On failure the "KEY" preference gets the library path joined to currentVideoName
			// rather than to the new video.
			PreferenceConnector.writeString(mContext, "KEY", Utils.VIDEOS_LIBRARY_PATH + currentVideoName);
			// The task was not cancelled, so onPostExecute still runs after this.
			act.finish();

		}
		return null;
	}
	
	public void mSetLibraryPath() {
		dir = new File(Utils.VIDEOS_LIBRARY_PATH);
	}

	/**
	 * Canonical paths resolve ".." and links. The separator is appended so that a sibling such as
	 * "/videos2/a" does not pass a prefix test against "/videos".
	 */
	private File mResolveInside(File base, String name) throws IOException {
		File file = new File(base, name);
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		if (!file.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("File name outside library folder: " + name);
		}
		return file;
	}

	/**
	 * Any failure to resolve or delete is ignored.
	 */
	private void mDeleteInside(File base, String name) {
		try {
			mResolveInside(base, name).delete();
		} catch (Exception e) {
		}
	}

	/**
	 * Updating progress bar
	 * */
	@Override
	public void onProgressUpdate(String... args) {

		super.onProgressUpdate(args);
		// args[0] must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException.
		progressDialog.setProgress(Integer.valueOf(args[0]));
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		checkVideoInProgress = false;
		try {

			if (progressDialog.isShowing()) {

				progressDialog.dismiss();

			}
		} catch (Exception e) {

		}

		if (countPercentDownload == 100) {
			// Stores the path built from video_name, while the file written was named
			// videoFileName.
			PreferenceConnector.writeString(mContext, "KEY", Utils.VIDEOS_LIBRARY_PATH + video_name);

		} else {

			// This local dir hides the field, so the delete works even when the field was never
			// set.
			File dir = new File(Utils.VIDEOS_LIBRARY_PATH);
			mDeleteInside(dir, videoFileName);
		}
		MyApplication application = (MyApplication) act.getApplicationContext();
		Activity activity = application.getActivity();

		// NatureFragment.status is read statically; only "purchased" skips the interstitial.
		if ("purchased".equals(NatureFragment.status)) {
			activity.finish();
		} else {
			mShowInterestitialAds(act);
			activity.finish();
		}
		
		act.finish();

	}

	// =================AdMob Ads===================//
	public void mShowInterestitialAds(Activity activity) {
		interstitial.show();
	}

	// ===============================================//

	public float getScale(boolean focused, int offset) {
		// Halves the scale for each step of the offset's size: offset 0 gives 1 and offset 2 gives
		// 0.25.
		return Math.max(0f, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}

}
