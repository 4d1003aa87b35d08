/*
 * Fetches two colour-page image lists in the background and parses each into ColorPageLog entries
 * in the shared static lists Utils.sColorPage1 and Utils.sColorPage2. It then opens
 * ViewPagerStyle1Activity and finishes the calling activity. The constructor clears both lists, so
 * each run starts empty. params[0] fills the first list and params[1] the second. Each reply is
 * trimmed to the text between its first "{" and its last closing result tag before JSON parsing.
 */
package com.lanvalin.redesign.background;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvalin.free.ViewPagerStyle1Activity;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.log.ColorPageLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadColourpageImagesInBackground extends AsyncTask<String, String, String> {

	BitmapDrawable d;

	String[] str;

	ProgressDialog _progressDialog;

	Context mContext;
	
	Activity activity;


	public DownloadColourpageImagesInBackground(Context context, Activity activity) {

		mContext = context;
		
		this.activity = activity;
		
		 Utils.sColorPage1.clear();
				
		 Utils.sColorPage2.clear(); 

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		Intent intent = new Intent(mContext, ViewPagerStyle1Activity.class);
		// NEW_TASK lets the activity be started from a context that is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mContext.startActivity(intent);
		
		activity.finish();

	}

	private void mParseResponse(String response, int viewPosition) throws JSONException {
		JSONArray jsonArray1 = null;
		
		JSONObject jsonResponse = new JSONObject(response);
		
		jsonArray1 = jsonResponse.getJSONArray("");

		// Each element needs "AdvertisementURL" and "Image" or getString throws JSONException.
		// That ends this list, and if it happens on the first reply the second is never parsed,
		// since both share one try in doInBackground.
		for (int i = 0; i < jsonArray1.length(); i++) {
			String mAdvertisementURL;
			String mImageURL;

			JSONObject jasonOnj2 = jsonArray1.getJSONObject(i);

			mAdvertisementURL = jasonOnj2.getString("AdvertisementURL");

			mImageURL = jasonOnj2.getString("Image");

			ColorPageLog color = new ColorPageLog();
			color.setImage(mImageURL);
			color.setAdvertisementURL(mAdvertisementURL);

			mAddToArrayList(viewPosition , color);
		}
	}

	private void mAddToArrayList(int viewPosition, ColorPageLog color) {
		// Position 0 goes to the first list; any other value goes to the second.
		if (viewPosition == 0) {
			
			Utils.sColorPage1.add(color);
			
		} else {
			
			Utils.sColorPage2.add(color);
		}
	}

	private String getUrlResponse(String url) {

		// Stays null on any failure, including the trimming below, which throws if either marker
		// is missing.
		String response = null;
		
		try {
			
			HttpGet httpGet = new HttpGet(url);
				
			HttpClient httpclient = new DefaultHttpClient();
	
			HttpResponse httpResponse = httpclient.execute(httpGet);
	
			HttpEntity httpEntity = httpResponse.getEntity();
	
			response = convertStreamToString(httpEntity.getContent());
			
		} catch (Exception e){}		
		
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

		// Keeps the text from the first "{" up to the last closing tag. A line
		// "<X>{"a":1}</GetColorPageImagesResult>" yields {"a":1}; a missing marker gives index -1
		// and substring throws.
		return sb
				.toString()
				.substring(sb.toString().indexOf("{"),
						sb.toString().lastIndexOf("</GetColorPageImagesResult>"));

	}

	@Override
	protected String doInBackground(String... params) {

		// Service call by HTTP GET request

		int viewPosition;

		String response1 = null, response2 = null;
		try{
			response1 = getUrlResponse(params[0]);
			response2 = getUrlResponse(params[1]);
		

			// A null reply only logs, leaving its list empty; the next activity still opens.
			if (response1 != null) {
	
				viewPosition = 0;
	
				mParseResponse(response1, viewPosition);
	
			} else {
	
				Log.d("tag", "service not working");
	
			}
			
			if (response2 != null) {
				
				viewPosition = 1;
	
				mParseResponse(response2, viewPosition);
	
			} else {
	
				Log.d("tag", "service not working");
	
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return null;

	}

}
