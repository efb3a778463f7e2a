/*
 * Wraps the default SharedPreferences in static typed getters and setters, keyed by the string the
 * caller passes. A missing key reads as false, as an empty string or as 0. Setters use commit,
 * which writes before returning, so a read straight after a write sees the new value.
 */
package com.dornelio.lovephoto.caller;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's stored values, kept in the default shared preferences under the key the caller gives.
 */
public class Preferences_Value {

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean getServiceOnOff(String key, Context context) {
		return prefs(context).getBoolean(key, false);
	}

	public static void setServiceOnOff(String key, boolean value, Context context) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static String getSelectedPhotoPath(String key, Context context) {
		return prefs(context).getString(key, "");
	}

	public static void setSelectedPhotoPath(String key, String value, Context context) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getThemeNo(String key, Context context) {
		return prefs(context).getInt(key, 0);
	}

	public static void setThemeNo(String key, int value, Context context) {
		prefs(context).edit().putInt(key, value).commit();
	}
}
