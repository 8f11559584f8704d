package com.dordanor.classes;

/**
 * Keys of the values that DordaNorUtils keeps in SharedPreferences.
 */
public class Globals {

	public static final String OLD_COUNTRY = "OLD_COUNTRY";
	public static final String OLD_LONGITUDE = "OLD_LONGITUDE";
	public static final String OLD_LATTITUDE = "OLD_LATTITUDE";
	public static final String ANALYTICS_OBJECT = "ANALYTICS_OBJECT";
	public static final String OPEN_UDID = "OPEN_UDID";
}
