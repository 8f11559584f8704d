package com.lorrevo.management;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

/** The ad library's helpers: the device kind and small numbers kept in SharedPreferences. */
public class Utility {

    private static final String PREFERENCES = "com.lorrevo";

    /** A large or extra large screen counts as a tablet. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The stored number, 0 when none is stored. */
    public static int GetIntInfo(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void AddIntInfo(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
