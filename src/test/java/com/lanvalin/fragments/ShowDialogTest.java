/*
 * Tests the purchase dialog, with IabHelper's test hook deciding the outcome. With no token set
 * the purchase fails; with a token passed to setPaidForTests it succeeds. A success must set the
 * unlock flag and the product id. It must also record the subscription on the service, so that a
 * later GetInAppDetails lookup restores the flag.
 */
package com.lanvalin.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.lanvalin.AppTest;
import com.lanvalin.free.inapp.utils.IabHelper;
import com.lanvalin.free.utils.Utils;
import com.lanvalin.redesign.background.GetInAppDetails;
import com.lanvalin.redesign.background.ProcessingHTTPPostServices;
import com.lanvalin.redesign.preferences.PreferenceConnector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShowDialogTest extends AppTest {

	private static showDialog buy() {
		showDialog dialog = Robolectric.buildActivity(showDialog.class).setup().get();
		// Clicks Buy; idle lets queued main-thread work run before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return dialog;
	}

	@Test
	public void unpaidPurchaseChangesNothing() {
		showDialog dialog = buy();
		assertEquals("Purchase was not completed", ShadowToast.getTextOfLatestToast());
		assertNull(PreferenceConnector.readString(dialog, "UNLOCK", null));
		assertNull(IabHelper.product_id);
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void paidPurchaseUnlocksAndIsRecordedForTheNextStart() {
		String email = "buyer@example.com";
		String detail = "{\"EmailID\":\"" + email + "\",\"ThemeID\":\"alive\"}";
		PreferenceConnector.writeString(RuntimeEnvironment.getApplication(), "EMAIL", email);
		IabHelper.setPaidForTests("token-1");
		showDialog dialog = buy();
		assertEquals("purchased", PreferenceConnector.readString(dialog, "UNLOCK", null));
		assertEquals("alive", IabHelper.product_id);
		assertTrue(dialog.isFinishing());
		// The subscription is posted in the background, so the test polls the service until its
		// detail for this email and theme contains the token.
		waitFor(() -> ProcessingHTTPPostServices.postHTPPRequest(Utils.GetInAppUrl, detail).contains("token-1"));

		// The flag is reset so that only the server lookup below can set it back to purchased.
		PreferenceConnector.writeString(dialog, "UNLOCK", "notPurchased");
		new GetInAppDetails(dialog, dialog, email, "alive").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				Utils.GetInAppUrl, email);
		waitFor(() -> "purchased".equals(PreferenceConnector.readString(dialog, "UNLOCK", null)));
	}
}
