package com.lanvalin.ace.googlelisence;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;

/**
 * Asks the licence checker whether this install is licensed; refused, it tells the user and
 * closes.
 */
public class LicenseCheck extends Activity implements LicenseCheckerCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new LicenseChecker(this).checkAccess(this);
	}

	@Override
	public void dontAllow(int reason) {
		Toast.makeText(this, "This application is not licensed", Toast.LENGTH_LONG).show();
		finish();
	}
}
