/*
 * Reports a purchase to a server in the background. On the UI thread, onPreExecute reads the
 * stored "EMAIL" preference (default "") and builds today's date. doInBackground then packs the
 * email, product id, a status flag, the date and the purchase token into one JSON object and posts
 * it to Utils.subscription_Url. The status is "1" only when the product id equals "subscription"
 * ignoring case, and "0" otherwise. Nothing is done with the reply.
 */
package com.lanvalin.redesign.background;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.preferences.PreferenceConnector;

import java.util.Calendar;

import org.json.JSONObject;

public class AddSubscriptionInBackground extends AsyncTask<String, String, String> {
	

	String Email, subscription_status, date;
	Context context;
	Calendar javaCalendar = null;
	String product_id, purchaseToken;
	Activity activity;
	
	// Constructor.
	public AddSubscriptionInBackground(String product_id, String purchaseToken, Context context, Activity activity) {		
		this.product_id = product_id;
		this.purchaseToken = purchaseToken;
		this.context = context;
		this.activity = activity;
	}
	

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Read Email
		Email = PreferenceConnector.readString(context, "EMAIL", "");
		
		javaCalendar = Calendar.getInstance();
		// Calendar months are zero-based, hence the +1, and no field is zero-padded, so a Calendar
		// month of 2 with day 5 gives "<year>-3-5".
		date = javaCalendar.get(Calendar.YEAR) + "-" + (javaCalendar.get(Calendar.MONTH) + 1) + "-" + javaCalendar.get(Calendar.DAY_OF_MONTH);
	}

	
	@Override
	protected String doInBackground(String... arg) {
		JSONObject jsonInputParams = new JSONObject();
		try {
			jsonInputParams.put("EmailID", Email);
			jsonInputParams.put("ThemeID", product_id);
			if(product_id.equalsIgnoreCase("subscription"))
				jsonInputParams.put("Status", "1");
			else 
				jsonInputParams.put("Status", "0");
			jsonInputParams.put("Date", date);
			jsonInputParams.put("PurchaseToken", purchaseToken);
		} catch (Exception e) {}
		// The post still runs if a put above threw; the JSON then holds only the fields added
		// before the failure.
		ProcessingHTTPPostServices.postHTPPRequest(Utils.subscription_Url, jsonInputParams.toString());
		return null;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
	}


	public float getScale(boolean focused, int offset) {
		// Halves the scale for each step of the offset's size: offset 0 gives 1, offset 1 or -1
		// gives 0.5, and offset 3 gives 0.125.
		return Math.max(0f, 1.0f / (float) Math.pow(2, Math.abs(offset)));
	}
}
