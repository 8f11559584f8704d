package com.dordanor.classes;

import android.content.Context;

import com.dordanor.management.DordaNorUtils;

import java.util.UUID;

/**
 * The device's token: made once, kept in SharedPreferences by sync, so it stays the same across
 * runs.
 */
public class OpenUDID_manager {

	private static String openUDID;

	/**
	 * Reads the stored token, or stores a new one when there is none.
	 */
	public static synchronized void sync(Context context) {
		String stored = DordaNorUtils.GetInfo(context, Globals.OPEN_UDID);
		if (stored.length() > 0) {
			openUDID = stored;
		} else {
			DordaNorUtils.AddInfo(context, Globals.OPEN_UDID, getOpenUDID());
		}
	}

	/**
	 * Before sync, a token for this run only.
	 */
	public static synchronized String getOpenUDID() {
		if (openUDID == null) {
			openUDID = UUID.randomUUID().toString();
		}
		return openUDID;
	}
}
