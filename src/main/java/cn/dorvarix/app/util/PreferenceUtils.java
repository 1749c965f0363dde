/*
 * Wraps the default SharedPreferences in static methods. Getters fall back to null, false or 0
 * when a key is missing. Each put or remove commits synchronously on the calling thread.
 */
package cn.dorvarix.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the app's default SharedPreferences; init must run first (App.onCreate).
 */
public class PreferenceUtils {
	/**
	 * Null until init runs, so any getter or put called before it throws NullPointerException.
	 */
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public static String getString(String key) {
		return sp.getString(key, null);
	}

	public static boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public static long getLong(String key) {
		return sp.getLong(key, 0);
	}

	public static void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public static void put(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	public static void put(String key, long value) {
		sp.edit().putLong(key, value).commit();
	}

	public static void remove(String key) {
		sp.edit().remove(key).commit();
	}
}
