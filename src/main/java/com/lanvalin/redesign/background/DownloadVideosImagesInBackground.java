/*
 * Fetches the video list from params[0] and parses each "Table" row into a VideoLog held in the
 * static arrayListTypeOfVideoLog. Each name also goes into Utils' active or inactive list
 * according to IsActive, and each thumbnail is handed to ThumbsStore. When parsing ends,
 * onPostExecute chains DownloadColourpageImagesInBackground with Utils.colorPageUrl and
 * Utils.colorPageUrl1. The constructor clears all three static lists first, so a rerun does not
 * add duplicates. A null reply cancels the task, so onPostExecute and the chained task do not run.
 */
package com.lanvalin.redesign.background;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.log.VideoLog;
import com.lanvalin.redesign.thumbstore.ThumbsStore;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVideosImagesInBackground extends AsyncTask<String, String, String> {

	String[] str;

	Context mContext;
	
	/**
	 * These fields hold the row being parsed; mSaveThumbsInToSDCard reads thumbLink and videoName
	 * from them.
	 */
	String videoName , videoLink , previewLink , thumbLink, isActive, currentVideoName, isactive;

	/**
	 * Static and shared across instances; the constructor clears it.
	 */
	public static ArrayList<VideoLog> arrayListTypeOfVideoLog = new ArrayList<VideoLog>();
	
	String currentVideoUri = "";

	Activity activity;
	
	String videoURL, videoFileName;

	public DownloadVideosImagesInBackground(Context context, Activity activity) {

		mContext = context;
		
		this.activity = activity;
		
		arrayListTypeOfVideoLog.clear();
		
		//Remove all array list to avoid doubling of dll
		
		Utils.activeVideosListOnServer.clear();
		
		Utils.inActiveVideosListOnServer.clear();

	}

	@SuppressLint("NewApi")
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		DownloadColourpageImagesInBackground downloadInBackGround = new DownloadColourpageImagesInBackground(
				mContext, activity);
		
		// From Honeycomb on, execute() runs tasks one after another; the thread-pool executor lets
		// this one run alongside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			downloadInBackGround.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Utils.colorPageUrl, Utils.colorPageUrl1);
		} else {
			downloadInBackGround.execute(Utils.colorPageUrl, Utils.colorPageUrl1);
		}

	}

	private void mParseResponse(String response, int viewPosition) throws JSONException {
		JSONArray jsonArray1 = null;
		
		JSONObject jsonResponse = new JSONObject(response);
		
		jsonArray1 = jsonResponse.getJSONArray("Table");

		for (int i = 0; i < jsonArray1.length(); i++) {

			JSONObject jasonOnj2 = jsonArray1.getJSONObject(i);

			videoName = jasonOnj2.getString("VideoName");

			videoLink = jasonOnj2.getString("VideoLink");

			previewLink = jasonOnj2.getString("PreviewLink");

			thumbLink = jasonOnj2.getString("ThumbnailLink");

			isActive = jasonOnj2.getString("IsActive");
			// Called before the VideoLog is built, while the fields still hold this row.
			mSaveThumbsInToSDCard();

			VideoLog videoLog = new VideoLog();
			

			// The ".dll" suffix is added here and in both server lists, so the names match.
			videoLog.setVideoName(videoName + ".dll");
			
			videoLog.setVideoLink(videoLink);
			
			videoLog.setPreviewLink(previewLink);
			
			videoLog.setThumbLink(thumbLink);
			
			videoLog.setIsActive(isActive);
			
			// An IsActive value other than "True" or "False", ignoring case, lands in neither
			// list, but the row is still added below.
			if(isActive.equalsIgnoreCase("True")){
				Utils.activeVideosListOnServer.add(videoName + ".dll");
			}
			else if(isActive.equalsIgnoreCase("False")){
				Utils.inActiveVideosListOnServer.add(videoName + ".dll");
			}

			// adding json result value into videoLog object and storing into arrayList of videoLog objects

			addToArrayList(videoLog, viewPosition);

		}
	}

	private void mSaveThumbsInToSDCard() {
		// SaveThumbIntoSDcard takes no arguments, so the link and name are set on ThumbsStore's
		// static fields before the call.
		ThumbsStore.thumbURL = thumbLink;
		ThumbsStore.thumbName = videoName;
		ThumbsStore.SaveThumbIntoSDcard();

	}

	private void addToArrayList(VideoLog videoLog, int viewPosition) {

			// Every row goes to the one shared list.
			arrayListTypeOfVideoLog.add(videoLog);
		}

	private String getUrlResponse(String url) {

		String response = null;
		
		try{
			
			HttpGet httpGet = new HttpGet(url);
			
			HttpClient httpclient = new DefaultHttpClient();
	
			HttpResponse httpResponse = httpclient.execute(httpGet);
	
			HttpEntity httpEntity = httpResponse.getEntity();
	
			response = convertStreamToString(httpEntity.getContent());
		
		}catch (Exception e){}		
		
		return response;

	}

	private String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder sb = new StringBuilder();

		String line = null;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}

		// Trims the reply to the text between the first "{" and the last "</GetVideosListResult>";
		// a missing marker throws, and getUrlResponse then returns null.
		return sb.toString()
				.substring(sb.toString().indexOf("{"),
						sb.toString().lastIndexOf("</GetVideosListResult>"));

	}

	@Override
	protected String doInBackground(String... params) {

		// Service call by HTTP GET request

		int viewPosition;

		String response = null;

		try {
			
			response = getUrlResponse(params[0]);

			if (response != null) {

				viewPosition = 0;

				mParseResponse(response, viewPosition);

			} else {
				
				// cancel makes AsyncTask call onCancelled instead of onPostExecute, so the
				// colour-page task is not started.
				cancel(true);
				activity.finish();

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}
	
	// This method is used for making a size resolution independent for the screen density
	public float makeResolutionIndependent(int i) {
		float pixel = 0;

		// Scales a value by screen density: 10 gives 15 at high density and 7.5 at low. Any
		// density not listed scales by densityDpi / 160.
		switch (mContext.getResources().getDisplayMetrics().densityDpi) {
		case DisplayMetrics.DENSITY_MEDIUM:
			pixel = i;
			break;

		case DisplayMetrics.DENSITY_HIGH:
			pixel = (float) ((1.5) * i);
			break;

		case DisplayMetrics.DENSITY_LOW:
			pixel = (float) ((0.75) * i);
			break;

		case DisplayMetrics.DENSITY_XHIGH:
			pixel = (float) ((2.0) * i);
			break;

		default:
			// For example, densityDpi 480 with i = 10 gives 10 * 480 / 160 = 30.
			pixel = i * mContext.getResources().getDisplayMetrics().densityDpi / 160f;
			break;
		}

		return pixel;
	}
}
