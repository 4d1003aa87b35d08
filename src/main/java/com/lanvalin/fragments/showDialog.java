/*
 * Shows a buy-or-cancel dialog over an otherwise empty screen. Buy starts IabHelper's purchase
 * flow for the "alive" product, while Cancel or dismissing the dialog just closes the screen. A
 * completed purchase stores the product id in IabHelper and saves "UNLOCK" as "purchased" in
 * preferences. It then sends the subscription to the server in a background task. Either outcome
 * ends the activity.
 */
package com.lanvalin.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.lanvalin.free.inapp.utils.IabHelper;
import com.lanvalin.redesign.background.AddSubscriptionInBackground;
import com.lanvalin.redesign.preferences.PreferenceConnector;

/**
 * Opened by the preview for a paid video that is not bought: offers the videos theme for sale.
 */
public class showDialog extends Activity {

	static final int RC_REQUEST = 10001;
	private static String theme_Name = "alive";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this)
				.setMessage("This video is for paid users. Buy all videos?")
				.setPositiveButton("Buy", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mPurchase();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					// Back or a tap outside the dialog ends up here; without it the empty activity
					// would stay open behind nothing.
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}

	void mPurchase() {
		new IabHelper(this).launchPurchaseFlow(this, theme_Name, RC_REQUEST,
				new IabHelper.OnIabPurchaseFinishedListener() {

					@Override
					public void onIabPurchaseFinished(boolean purchased, String sku, String purchaseToken) {
						if (purchased) {
							IabHelper.product_id = sku;
							// PreferenceConnector commits at once, so screens opened next see the
							// unlock without waiting for the server call below.
							PreferenceConnector.writeString(showDialog.this, "UNLOCK", "purchased");
							new AddSubscriptionInBackground(sku, purchaseToken, showDialog.this, showDialog.this).execute();
						} else {
							Toast.makeText(showDialog.this, "Purchase was not completed", Toast.LENGTH_SHORT).show();
						}
						// Runs for both outcomes, after the background task has already been
						// handed this activity.
						finish();
					}
				});
	}
}
