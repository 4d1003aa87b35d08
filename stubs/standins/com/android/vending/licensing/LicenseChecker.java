// Stand-in for the licensing library's checker: no licence server is reached, and every check is
// refused with Const.NOT_LICENSED.
package com.android.vending.licensing;

import android.content.Context;

import com.android.vending.licensing.util.Const;

public class LicenseChecker {

	public LicenseChecker(Context context) {
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.dontAllow(Const.NOT_LICENSED);
	}
}
