/*
 * Reverse-geocodes one Location to its country code on a background thread with the platform
 * Geocoder, then passes the code to the callback on the UI thread. Any failure, including an empty
 * address list, delivers the empty string instead.
 */
package com.dordanor.classes;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

public class RequestLocationTask extends AsyncTask<Object, Integer, String> {

	private GeocoderApiCallback mCallBack;
	private Geocoder geocoder;
	private Location loc;

	public RequestLocationTask(Context context, GeocoderApiCallback callback,
			Location location) {
		mCallBack = callback;
		geocoder = new Geocoder(context);
		loc = location;
	}

	@Override
	protected void onPostExecute(String result) {
		if (mCallBack != null) {
			mCallBack.run(result);
		}

	}

	@Override
	protected String doInBackground(Object... params) {
		String ret = "";

		try {

			// Only one address is requested and get(0) is taken, so an empty result throws into
			// the catch and the task returns "".
			ret = geocoder
					.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1)
					.get(0).getCountryCode();
			Log.i("", "the location is here: " + loc.getLatitude() + " / "
					+ loc.getLongitude() + " / " + ret);

		} catch (Exception e) {
			Log.i("", "the location is here: " + e.getMessage());
		}

		return ret;
	}

}
