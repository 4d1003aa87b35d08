// Stand-in for the licensing library's callback: the checker below only ever refuses.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void dontAllow(int reason);
}
