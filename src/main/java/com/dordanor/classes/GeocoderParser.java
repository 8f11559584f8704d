package com.dordanor.classes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the country code from the web geocoder's answer: the short_name of the first address
 * component whose types hold "country".
 */
public class GeocoderParser {

	private String countryCode = "";

	public GeocoderParser(String json) {
		try {
			JSONArray results = new JSONObject(json).optJSONArray("results");
			for (int i = 0; results != null && i < results.length() && countryCode.length() == 0; i++) {
				JSONArray components = results.getJSONObject(i).getJSONArray("address_components");
				for (int j = 0; j < components.length(); j++) {
					JSONObject component = components.getJSONObject(j);
					if (component.getJSONArray("types").toString().contains("\"country\"")) {
						countryCode = component.getString("short_name");
						break;
					}
				}
			}
		} catch (JSONException e) {
			countryCode = "";
		}
	}

	/**
	 * Empty when the answer names no country.
	 */
	public String getCountryCode() {
		return countryCode;
	}
}
