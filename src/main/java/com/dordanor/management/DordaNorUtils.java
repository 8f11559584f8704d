package com.dordanor.management;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

import com.dordanor.classes.Analytics;
import com.dordanor.classes.Globals;
import com.google.gson.Gson;
import com.lanlelor.android.lebanonnews.R;

/**
 * Keeps Globals' values and the last Analytics record in SharedPreferences.
 */
public class DordaNorUtils {

	private static final String PREFERENCES_NAME = "dordanor";
	/** Moving farther than this (in meters) from the stored position asks for the country again. */
	public static final float COUNTRY_CACHE_DISTANCE = 10000;

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void AddInfo(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}

	/**
	 * Empty when nothing is stored under key.
	 */
	public static String GetInfo(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	public static void addAnalyticsObject(Context context, Analytics analytics) {
		AddInfo(context, Globals.ANALYTICS_OBJECT, new Gson().toJson(analytics));
	}

	/**
	 * The stored record, or a new empty one when none is stored.
	 */
	public static Analytics getAnalyticsObject(Context context) {
		String json = GetInfo(context, Globals.ANALYTICS_OBJECT);
		if (json.length() == 0) {
			return new Analytics();
		}
		return new Gson().fromJson(json, Analytics.class);
	}

	public static String getAppGuid(Context context) {
		return context.getString(R.string.app_guid);
	}

	public static boolean isLocationPermissionEnabled(Context context) {
		return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True when no country is cached, no position is stored, or loc is farther than
	 * COUNTRY_CACHE_DISTANCE from the stored position.
	 */
	public static boolean shouldNotUseOldCachedCountryName(Context context, Location loc) {
		String lat = GetInfo(context, Globals.OLD_LATTITUDE);
		String lon = GetInfo(context, Globals.OLD_LONGITUDE);
		if (GetInfo(context, Globals.OLD_COUNTRY).length() == 0 || lat.length() == 0 || lon.length() == 0) {
			return true;
		}
		float[] distance = new float[1];
		Location.distanceBetween(Double.parseDouble(lat), Double.parseDouble(lon),
				loc.getLatitude(), loc.getLongitude(), distance);
		return distance[0] > COUNTRY_CACHE_DISTANCE;
	}
}
