package com.lorrevo.classes;

import android.content.Context;

import com.lanlelor.android.lebanonnews.R;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.management.Utility;

/**
 * The ad library's shared values: the database handlers that every manager reuses, the ad sizes,
 * the preference key of the interstitial counter and the ad configuration service's address.
 */
public class Constants {

    public static AdvertisementDBHandler adb;
    public static ConfigDBHandler cdb;

    public static final int DATABASE_VERSION = 1;

    public static final String RECT_AD_SIZE = "300x250";
    public static final String FULL_SCREEN_SIZE = "FullScreen";
    public static final String FULL_SCREEN_APP_OPEN_SIZE = "FullScreenAppOpen";

    public static final String INTERSTITIAL_COUNT = "interstitial_count";

    public static String getBannerAdSize(Context context) {
        return Utility.isTablet(context) ? "728x90" : "320x50";
    }

    /** The ad configuration service, a setting (R.string.ad_service_url) ending with a slash. */
    public static String getAdServiceUrl(Context context) {
        return context.getString(R.string.ad_service_url);
    }
}
