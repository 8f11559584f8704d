/*
 * Builds a reverse-geocoding request URL from the geocoder_url string resource by replacing {Lat},
 * {Long} and {Lang}, sends it as an HTTP GET on a background thread through
 * GetConfigurationsFromWCF, and hands the JSON text to the callback on the UI thread. SetParams
 * must be called before execute, because doInBackground reads those fields.
 */
package com.dordanor.classes;

import android.content.Context;
import android.os.AsyncTask;

import com.dordanor.management.GetConfigurationsFromWCF;
import com.lanlelor.android.lebanonnews.R;

import org.json.JSONObject;

public class GeocoderHelper extends AsyncTask<Object, Integer, GeocoderResponse> {

	private String serviceBaseURL;
	private String Lat;
	private String Long;
	private String Lang;

	private GeocoderApiCallback mCallBack;

	public GeocoderHelper(Context context, GeocoderApiCallback callback) {
		mCallBack = callback;
		serviceBaseURL = context.getString(R.string.geocoder_url);
	}

	public void SetParams(String Lat, String Long, String Lang) {
		this.Lat = Lat;
		this.Long = Long;
		this.Lang = Lang;
	}

	@Override
	protected void onPostExecute(GeocoderResponse result) {
		if (mCallBack != null) {
			mCallBack.run(result.response);
		}
	}

	@Override
	protected GeocoderResponse doInBackground(Object... params) {
		GeocoderResponse ret = new GeocoderResponse();
		String serviceURL = serviceBaseURL.replace("{Lat}", Lat)
				.replace("{Long}", Long).replace("{Lang}", Lang);

		JSONObject json = new GetConfigurationsFromWCF()
				.SendHttpGet(serviceURL);

		// When the GET yields no JSON, response is left unset and the callback receives whatever
		// GeocoderResponse holds by default.
		if (json != null) {
			ret.response = json.toString();
		}

		return ret;
	}

}
