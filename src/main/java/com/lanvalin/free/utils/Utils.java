package com.lanvalin.free.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.lanvalin.redesign.log.ColorPageLog;
import com.lanvalin.redesign.log.InAppLog;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shared paths, service addresses, lists and screen helpers. Every library path ends in "/" so
 * that callers append a file name.
 */
public class Utils {

	private static final String LIBRARY_PATH = Environment.getExternalStorageDirectory() + "/AliveWallpapers/";

	public static final String VIDEOS_LIBRARY_PATH = LIBRARY_PATH + "Videos/";
	public static final String THUMBS_LIBRARY_PATH = LIBRARY_PATH + "Thumbs/";
	public static final String EMBED_VIDEO_PATH = LIBRARY_PATH + "Embedded/";
	// Folder of the app's earlier releases, removed by the wallpaper service.
	public static final String OLD_LIBRAY_PATH = Environment.getExternalStorageDirectory() + "/Alive/";

	// The web service runs on this machine; the system property "alive.service" names another base.
	private static final String SERVICE_URL = System.getProperty("alive.service", "http://localhost:8080/");

	public static final String getVideosJsonURL = SERVICE_URL + "GetVideosList/";
	public static final String ISFREE = "free";
	public static final String colorPageUrl = SERVICE_URL + "GetColorPageImages/1";
	public static final String colorPageUrl1 = SERVICE_URL + "GetColorPageImages/2";
	public static final String GetInAppUrl = SERVICE_URL + "GetSubscriptionDetail";
	public static final String subscription_Url = SERVICE_URL + "AddSubscription";

	public static ArrayList<ColorPageLog> sColorPage1 = new ArrayList<ColorPageLog>();
	public static ArrayList<ColorPageLog> sColorPage2 = new ArrayList<ColorPageLog>();
	public static ArrayList<InAppLog> arrayListTypeOfInAppLog = new ArrayList<InAppLog>();
	public static ArrayList<String> activeVideosListOnServer = new ArrayList<String>();
	public static ArrayList<String> inActiveVideosListOnServer = new ArrayList<String>();

	public static boolean resume;
	public static boolean sIsS4;

	public static float spacing;

	// Converts dp to pixels for this screen's density and keeps the result in spacing.
	public static void makeResolutionIndependent(int dp, Context context) {
		spacing = dp * context.getResources().getDisplayMetrics().density;
	}

	// Width plus height in pixels.
	public static int deviceResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + dm.heightPixels;
	}

	// Screen width in pixels.
	public static int deviceResolutionForColorPage(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean checkInternet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	// Closes each stream that was opened, ignoring failures: for a copy that stopped on an error.
	public static void closeQuietly(Closeable... streams) {
		for (Closeable stream : streams) {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
