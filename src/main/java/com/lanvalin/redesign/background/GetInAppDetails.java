/*
 * Asks a server for the subscription record of one e-mail and product, turns each record whose
 * Status is 1 into an InAppLog in the shared Utils.arrayListTypeOfInAppLog list, and stores
 * "purchased" or "notPurchased" under the UNLOCK preference based on the first entry. The
 * constructor clears the shared list. doInBackground then posts the request and parses the reply
 * off the main thread. onPostExecute runs checkDetails on the UI thread afterwards. Fields such as
 * status and purchaseToken carry values between these steps.
 */
package com.lanvalin.redesign.background;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.log.InAppLog;
import com.lanvalin.redesign.preferences.PreferenceConnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInAppDetails extends AsyncTask<String, String, String> {

	String date = "", email = "", status = "",
			package_name, InAppResult = "",
			purchase_token = "", subscription_status = "";
	Activity activity;
	Context mContext;
	Drawable drawable;
	String themeCode;
	String productId = "";
	String purchaseToken = "";

	public GetInAppDetails(Context context, Activity activity, String email,
			String productId) {
		this.mContext = context;
		this.activity = activity;
		this.email = email;
		this.productId = productId;
		// Clearing before the request runs keeps records from an earlier lookup from reaching
		// checkDetails.
		Utils.arrayListTypeOfInAppLog.clear();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// doInBackground always returns null, so result is null here and the verdict rests only on
		// the shared list.
		checkDetails();
	}

	private void mParseResponse(String result) throws JSONException {

		try {

			Log.e("RESPONSE OF GETINAPP", result);

			if (result != null) {
				if (result.equals("")) {
				}
			}
		} catch (Exception e) {

			result = "";
		}
		// Null or empty text skips parsing, which leaves the shared list empty.
		if (result != null && !result.equals("")) {
			JSONObject jasonOnj = new JSONObject(result);

			JSONArray jsonArray1 = jasonOnj.getJSONArray("");

			for (int i = 0; i < jsonArray1.length(); i++) {
				JSONObject jasonOnj2 = jsonArray1.getJSONObject(i);
				status = jasonOnj2.getString("Status");
				// Only entries whose Status parses to 1 become log records. A non-numeric Status
				// throws NumberFormatException, which ends the loop and is swallowed in
				// doInBackground.
				if (Integer.parseInt(status) == 1) {
					subscription_status = jasonOnj2
							.getString("Subscription_Status");
					date = jasonOnj2.getString("Subscribed_Date");
					purchase_token = jasonOnj2.getString("Purchase_Token");

					InAppLog inapp = new InAppLog();
					inapp.setPurchase_token(purchase_token);
					inapp.setStatus(subscription_status);
					inapp.setDate(date);
					addToArrayList(inapp);
					Log.d("GetInappdetails", status + "  "
							+ subscription_status + "  " + purchase_token);
				} else {
					Log.d("GetInapp details", "no details");
				}
			}
		}
	}

	private void addToArrayList(InAppLog inapp) {
		Utils.arrayListTypeOfInAppLog.add(inapp);
	}

	@Override
	protected String doInBackground(String... src) {
		String result_from_http = null;

		// The body is a JSON object with two keys, EmailID and ThemeID; from Launcher, ThemeID is
		// "alive".
		JSONObject jsonInputParams = new JSONObject();

		try {
			jsonInputParams.put("EmailID", email);
			jsonInputParams.put("ThemeID", productId);
		} catch (Exception e) {
		}

		try {

			// A null reply makes toString throw. A reply lacking "{" or the closing tag makes
			// substring throw. Both land in the empty catch, so no records are added.
			result_from_http = ProcessingHTTPPostServices.postHTPPRequest(
					Utils.GetInAppUrl, jsonInputParams.toString());

			// Cut the JSON payload out of the SOAP-style response wrapper
			InAppResult = result_from_http.toString().substring(
					result_from_http.toString().indexOf("{"),
					result_from_http.toString().lastIndexOf(
							"</GetSubscriptionDetailResult>"));

			mParseResponse(InAppResult);
		} catch (Exception e) {
		}
		return null;
	}

	public void checkDetails() {

		try {
			// Only the first record decides. With an empty list, get(0) throws and status keeps
			// its last parsed value or stays empty.
			status = Utils.arrayListTypeOfInAppLog.get(0).getStatus();
			purchaseToken = Utils.arrayListTypeOfInAppLog.get(0).getPurchase_token();
		} catch (Exception e) {
		}

		try {

			// "true" means purchased whatever the token is. "false" and any other value fall back
			// to the token: non-empty means purchased, empty means notPurchased. For example,
			// status "false" with token "abc" writes purchased.
			if (status.equalsIgnoreCase("false")) {
				if (purchaseToken.equals("") || purchaseToken == null) {
					writeInPreferences("notPurchased");
				}

				else {

					writeInPreferences("purchased");
				}
			} else if (status.equalsIgnoreCase("true")) {
				writeInPreferences("purchased");


			} else {

				if (purchaseToken.equals("") || purchaseToken == null) {
					writeInPreferences("notPurchased");
				}

				else {

					writeInPreferences("purchased");
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * LazyAdapterFlower reads this UNLOCK value to decide whether every thumbnail shows as free.
	 */
	public void writeInPreferences(String str) {
		PreferenceConnector.writeString(activity.getApplicationContext(),
				"UNLOCK", str);
	}

}
