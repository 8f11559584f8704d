package com.lanlelor.android.utils;

/**
 * Thin wrapper of android.util.Log, so the app's logging goes through one place.
 */
public class Log {

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, msg);
	}
}
