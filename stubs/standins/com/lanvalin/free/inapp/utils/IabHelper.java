// Stand-in for the Play billing helper: no store is reached. A purchase answers unpaid unless a
// test has called setPaidForTests.
package com.lanvalin.free.inapp.utils;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

	// The product bought in this run; null until a purchase.
	public static String product_id;

	private static String purchaseTokenForTests;

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean purchased, String sku, String purchaseToken);
	}

	public IabHelper(Context context) {
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(purchaseTokenForTests != null, sku, purchaseTokenForTests);
	}

	// Only tests call this: null answers unpaid again.
	public static void setPaidForTests(String purchaseToken) {
		purchaseTokenForTests = purchaseToken;
	}
}
