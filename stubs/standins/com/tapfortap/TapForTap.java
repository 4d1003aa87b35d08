// Stand-in for the TapForTap ad network's SDK: initialising it does nothing.
package com.tapfortap;

import android.content.Context;

public class TapForTap {

	public static void initialize(Context context, String apiKey) {
	}
}
