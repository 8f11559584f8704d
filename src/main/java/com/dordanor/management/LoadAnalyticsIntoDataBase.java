/*
 * Gathers device, app, network and location details into an Analytics object and hands it to the
 * AnalyticsLoaded listener. With the Context constructor, the object registers itself through
 * GetLocation for location updates, and each update runs getLocation, which fills the stored
 * Analytics object and reports it with true. getDataWithoutLocationToDataBase builds a fresh
 * object from the last known fix, reports it with false and stores it. Country codes resolve
 * asynchronously, through the platform Geocoder or, when that is absent, the GeocoderHelper web
 * service. Their results reach OLD_COUNTRY and the stored object only after the report.
 */
package com.dordanor.management;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.dordanor.classes.Analytics;
import com.dordanor.classes.AnalyticsLoaded;
import com.dordanor.classes.GeocoderApiCallback;
import com.dordanor.classes.GeocoderHelper;
import com.dordanor.classes.GeocoderParser;
import com.dordanor.classes.GetLocation;
import com.dordanor.classes.Globals;
import com.dordanor.classes.MpLocationListener;
import com.dordanor.classes.OpenUDID_manager;
import com.dordanor.classes.RequestLocationTask;

import java.util.TimeZone;
import java.util.concurrent.RejectedExecutionException;

public class LoadAnalyticsIntoDataBase implements MpLocationListener {

	private Context mContext;
	/**
	 * Must be assigned before any update arrives or getDataWithoutLocationToDataBase runs, since
	 * both call it without a null check.
	 */
	public AnalyticsLoaded loaded;
	private LocationManager locationManager;
	private GeocoderHelper geoCoderHelper;
	/**
	 * Forwards updates to getLocation through listenLocation; stopLocationListener unregisters
	 * this same instance.
	 */
	private GetLocation locationLis;

	/**
	 * Initialize the class without the location listener
	 */
	public LoadAnalyticsIntoDataBase() {

	}

	/**
	 * Sets only the context, leaving locationManager and locationLis unset; that is enough for the
	 * getters but not for getDataWithoutLocationToDataBase or stopLocationListener.
	 */
	public void initialize(Context context) {
		mContext = context;
	}

	/**
	 * Initialize the class setting the location listener
	 */
	public LoadAnalyticsIntoDataBase(Context context) {
		mContext = context;
		locationManager = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		locationLis = new GetLocation();
		locationLis.listenLocation = this;

		// check the permissions for location to see if we are able to use it
		boolean isValid = DordaNorUtils.isLocationPermissionEnabled(context);

		// Without location permission nothing is registered, so this instance never receives
		// getLocation calls.
		if (isValid) {
			try {
				// prefer the network provider over gps when it is enabled
				if (locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 60000, 10,
							locationLis);

				} else if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

					// GPS uses a 1 m minimum distance instead of 10 m; both providers wait at
					// least 60000 ms between updates. If neither provider is enabled, or the
					// request throws, no updates are registered.
					locationManager.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, 60000, 1,
							locationLis);
				}
			} catch (Exception ex) {

			}
		}

	}

	public String getToken() {
		Log.i("", "the openudid is: "
				+ OpenUDID_manager.getOpenUDID());

		return OpenUDID_manager.getOpenUDID();
	}

	public String getGuid() {
		return DordaNorUtils.getAppGuid(mContext);

	}

	public String getPackage() {
		return mContext.getApplicationContext().getPackageName();

	}

	public int getAppLanguageId() {
		return 2;

	}

	public int getPlatformTypeId() {
		return 2;
	}

	public String getPlatformDevice() {

		return android.os.Build.MODEL;
	}

	public String getPlatformVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getAppVersion() {
		String version;
		try {
			// Joins the version code and the version name, for example code 12 and name "1.4" give
			// "12 (1.4)"; an unknown package yields the literal text "null".
			version = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionCode
					+ " ("
					+ mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0).versionName + ")";
		} catch (PackageManager.NameNotFoundException e) {
			version = "null";
			e.printStackTrace();
		}

		return version;

	}

	public String getDeviceLanguage() {

		// Uses the system locale rather than the app's, for example "en-US"; a locale without a
		// country gives "en-".
		return Resources.getSystem().getConfiguration().locale.getLanguage()
				+ "-"
				+ Resources.getSystem().getConfiguration().locale.getCountry();
	}

	public String getTimeZone() {

		return TimeZone.getDefault().getID();
	}

	public String getCarrierName() {
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getNetworkOperatorName();
	}

	/**
	 * Wi-Fi is checked first, so a device connected to both reports "WiFi"; any connected mobile
	 * network reports "3G", and a missing service or no connection reports "UNAVAILABLE".
	 */
	public String getConnectionType() {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo MobileInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo WifiInfo = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (WifiInfo != null && WifiInfo.isConnected()) {
				return "WiFi";
			} else {
				if (MobileInfo != null && MobileInfo.isConnected()) {
					return "3G";
				}
			}
		}
		return "UNAVAILABLE";
	}

	public String getTimeFormat() {
		if (DateFormat.is24HourFormat(mContext)) {
			// 24 hour
			return "24H";
		} else {
			// We can assume 12 hour
			return "12H";
		}

	}

	public String getGeolocation() {
		return "UNDEFINED";
	}

	/**
	 * Called for each location update. Coordinates are stored right away, the country lookup runs
	 * asynchronously and, when it finds a country, writes OLD_COUNTRY and the stored Analytics
	 * object later, and this report carries the country cached before this update.
	 */
	@SuppressLint("NewApi")
	@Override
	public void getLocation(Location loc) {

		// Starts from the stored object, so fields not set below, and a country written by an
		// earlier lookup, carry over.
		Analytics ana = DordaNorUtils.getAnalyticsObject(mContext);
		double lon = 0;
		double lat = 0;
		String country = null;
		try {

			lon = loc.getLongitude();
			lat = loc.getLatitude();
			country = ana.getCountry();

			Log.i("",
					"the country retrieved is: cached: " + country + " new: "
							+ loc.getLongitude() + " / " + loc.getLatitude());

			ana.setGeoLatitude(lat);
			ana.setGeoLongitude(lon);

			// Platform reverse geocoding is used when available; otherwise the GeocoderHelper web
			// service is the fallback.
			if (Geocoder.isPresent()) {

				RequestLocationTask locationTask = new RequestLocationTask(mContext,
						new GeocoderApiCallback() {
							@Override
							public void run(Object... args) {

								// a failed lookup answers "" and keeps the known country
								if (args[0] == null || ((String) args[0]).length() == 0) return;
								DordaNorUtils.AddInfo(mContext,
										Globals.OLD_COUNTRY, (String) args[0]);

								Analytics info = DordaNorUtils
										.getAnalyticsObject(mContext);
								info.setCountry((String) args[0]);

								DordaNorUtils
										.addAnalyticsObject(mContext, info);
							}
						}, loc);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

					try {
						locationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					} catch (RejectedExecutionException ex) {
						// If the pool refuses the task, the whole update is handled again from the
						// start with the same location.
						getLocation(loc);
					}
				} else {
					locationTask.execute();
				}

			} else {

				//here we need to check if we need to get tthe location based on the old location that the device has
				
				if (DordaNorUtils.shouldNotUseOldCachedCountryName(mContext,loc)) {
					
					
					// The web lookup runs only when shouldNotUseOldCachedCountryName rejects the
					// cached country for this location; otherwise nothing is requested.
					geoCoderHelper = new GeocoderHelper(mContext,
							new GeocoderApiCallback() {
								@Override
								public void run(Object... args) {

									// The callback gets raw JSON text, and GeocoderParser extracts
									// the country code from it; a null or empty response leaves
									// OLD_COUNTRY and the stored object untouched.
									String result = (String) args[0];
									if (result != null && result.length() > 0) {
										GeocoderParser parser = new GeocoderParser(
												result);

										DordaNorUtils.AddInfo(mContext,
												Globals.OLD_COUNTRY,
												parser.getCountryCode());

										Analytics info = DordaNorUtils
												.getAnalyticsObject(mContext);

										info.setCountry(parser.getCountryCode());
										DordaNorUtils.addAnalyticsObject(
												mContext, info);
									}
								}
							});
					// Coordinates go into the URL template as decimal strings, for example 33.89
					// becomes "33.89", with the language fixed to "en".
					geoCoderHelper.SetParams(String.valueOf(lat),
							String.valueOf(lon), "en");
				
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						geoCoderHelper
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {

						geoCoderHelper.execute();
					}
				}
				

			}
		} catch (IndexOutOfBoundsException ex) {

			Log.i("", "a crash happened: " + ex.getMessage());
		}

		// If the try ended early, lon, lat and country keep their initial 0, 0 and null.
		ana.setCountry(country);

		ana.setGeoLongitude(lon);
		// The coordinates are also kept as strings under OLD_LONGITUDE and OLD_LATTITUDE.
		DordaNorUtils.AddInfo(mContext, Globals.OLD_LONGITUDE,
				String.valueOf(lon));

		ana.setGeoLatitude(lat);
		DordaNorUtils.AddInfo(mContext, Globals.OLD_LATTITUDE,
				String.valueOf(lat));

		ana.setToken(getToken());
		ana.setGUID(getGuid());
		ana.setBundleName(getPackage());
		ana.setPlatformTypeId(getPlatformTypeId());
		ana.setPlatformDevice(getPlatformDevice());
		ana.setPlatformVersion(getPlatformVersion());
		ana.setAppVersion(getAppVersion());
		ana.setGeoLocation(getGeolocation());
		ana.setAppLanguageId(getAppLanguageId());
		ana.setGeoLocation(getGeolocation());
		ana.setDeviceLanguage(getDeviceLanguage());
		ana.setTimeZone(getTimeZone());
		ana.setCarrierName(getCarrierName());
		ana.setConnectionType(getConnectionType());
		ana.setTimeFormat(getTimeFormat());

		// true marks a listener-driven report; this method never stores ana itself, only the
		// lookup callbacks write the stored object.
		loaded.dataBaseLoaded(ana, true);

	}

	/**
	 * Call this method when is not necessary to listen the location
	 */
	@SuppressLint("NewApi")
	public void getDataWithoutLocationToDataBase() {

		// before we input the data we need to check if we have the location
		// permissions
		Location loc = null;
		// A null loc results when permission is missing, no provider is enabled or the provider
		// has no last fix; the network provider takes priority over GPS, and locationManager
		// exists only after the Context constructor.
		boolean isValid = DordaNorUtils.isLocationPermissionEnabled(mContext);
		if (isValid) {
			if (locationManager
					.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

				loc = locationManager
						.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			} else {
				if (locationManager
						.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

					loc = locationManager
							.getLastKnownLocation(LocationManager.GPS_PROVIDER);

				}
			}
		}

		// This is a fresh object rather than the stored one, so saving it at the end replaces
		// every stored field.
		Analytics ana = new Analytics();

		ana.setToken(getToken());
		ana.setGUID(getGuid());
		ana.setBundleName(getPackage());
		ana.setPlatformTypeId(getPlatformTypeId());
		ana.setPlatformDevice(getPlatformDevice());
		ana.setPlatformVersion(getPlatformVersion());
		ana.setAppVersion(getAppVersion());
		ana.setGeoLocation(getGeolocation());
		ana.setAppLanguageId(getAppLanguageId());
		ana.setGeoLocation(getGeolocation());

		if (loc != null) {
			try {

				double lon = loc.getLongitude();
				double lat = loc.getLatitude();

				ana.setGeoLatitude(lat);
				ana.setGeoLongitude(lon);

				// resolve the country code only if the device has the
				// Geocoder class present
				if (Geocoder.isPresent()) {
					// The lookup finishes after this method stores ana, so the callback reloads
					// that stored object and sets its country.
					RequestLocationTask locationTask = new RequestLocationTask(mContext,
							new GeocoderApiCallback() {
								@SuppressLint("NewApi")
								@Override
								public void run(Object... args) {

									Log.i("", "the location is: "
											+ args[0]);
									
									
									// Unlike the listener path, this callback writes whatever
									// arrives, including the "" of a failed lookup.
									DordaNorUtils.AddInfo(mContext,
											Globals.OLD_COUNTRY,
											(String) args[0]);

									Analytics info = DordaNorUtils
											.getAnalyticsObject(mContext);
									info.setCountry((String) args[0]);
									
									DordaNorUtils
											.addAnalyticsObject(mContext, info);
								}
							}, loc);

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						locationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}else{
						locationTask.execute();
					}
					

					
				} 

			} catch (IndexOutOfBoundsException ex) {

				// ignore for now this exception
			}

			// OLD_COUNTRY is read right after the task starts, so it holds the country from an
			// earlier lookup, not this one.
			ana.setCountry(DordaNorUtils.GetInfo(mContext,
					Globals.OLD_COUNTRY));

		} else {

			// With no fix, the report carries coordinates 0, 0 and an empty country.
			ana.setGeoLatitude(0);
			ana.setGeoLongitude(0);
			ana.setCountry("");

		}

		ana.setDeviceLanguage(getDeviceLanguage());
		ana.setTimeZone(getTimeZone());
		ana.setCarrierName(getCarrierName());
		ana.setConnectionType(getConnectionType());
		ana.setTimeFormat(getTimeFormat());
		
		// The object is reported with false before being stored, and storing it lets the pending
		// lookup callback and later getLocation calls find it.
		loaded.dataBaseLoaded(ana, false);
		DordaNorUtils.addAnalyticsObject(mContext, ana);
	}

	public void stopLocationListener() {
		// Needs the Context constructor, which created locationManager and registered locationLis.
		locationManager.removeUpdates(locationLis);

	}
}
