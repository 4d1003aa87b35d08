package com.lanvalin.redesign.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one private preferences file.
 */
public class PreferenceConnector {

	public static final String PREF_NAME = "ALIVE_PREFERENCES";

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreferences(context).edit();
	}

	public static String readString(Context context, String key, String defValue) {
		return getPreferences(context).getString(key, defValue);
	}

	// Committed at once, so a reader right after sees the value.
	public static void writeString(Context context, String key, String value) {
		getEditor(context).putString(key, value).commit();
	}
}
