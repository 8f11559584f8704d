/*
 * Holds one device's analytics record as plain fields that Gson turns into JSON. AnalyticsManager
 * posts it to the "device" path, and DordaNorUtils stores it in SharedPreferences and reads it
 * back. Most fields are write-only here; only the coordinates and the country have getters.
 */
package com.dordanor.classes;

/**
 * The device record that LoadAnalyticsIntoDataBase fills; its field names are the keys sent to the
 * analytics service.
 */
public class Analytics {

	/**
	 * Gson uses each field's name as its JSON key, both when sending and when reading the stored
	 * copy. Renaming a field therefore changes the key sent, and leaves that field unset in
	 * records stored under the old name.
	 */
	private String Token;
	private String GUID;
	private String BundleName;
	/**
	 * Gson always writes the primitive fields, as 0 when they were never set. By its default
	 * settings it leaves String fields that are still null out of the JSON.
	 */
	private int PlatformTypeId;
	private String PlatformDevice;
	private String PlatformVersion;
	private String AppVersion;
	private int AppLanguageId;
	private String GeoLocation;
	/**
	 * The coordinates stay 0.0 until set, and 0.0 is also what Gson writes and reads back for an
	 * unset position.
	 */
	private double GeoLatitude;
	private double GeoLongitude;
	private String Country;
	private String DeviceLanguage;
	private String TimeZone;
	private String CarrierName;
	private String ConnectionType;
	private String TimeFormat;

	public void setToken(String value) {
		Token = value;
	}

	public void setGUID(String value) {
		GUID = value;
	}

	public void setBundleName(String value) {
		BundleName = value;
	}

	public void setPlatformTypeId(int value) {
		PlatformTypeId = value;
	}

	public void setPlatformDevice(String value) {
		PlatformDevice = value;
	}

	public void setPlatformVersion(String value) {
		PlatformVersion = value;
	}

	public void setAppVersion(String value) {
		AppVersion = value;
	}

	public void setAppLanguageId(int value) {
		AppLanguageId = value;
	}

	public void setGeoLocation(String value) {
		GeoLocation = value;
	}

	public double getGeoLatitude() {
		return GeoLatitude;
	}

	public void setGeoLatitude(double value) {
		GeoLatitude = value;
	}

	public double getGeoLongitude() {
		return GeoLongitude;
	}

	public void setGeoLongitude(double value) {
		GeoLongitude = value;
	}

	public String getCountry() {
		return Country;
	}

	public void setCountry(String value) {
		Country = value;
	}

	public void setDeviceLanguage(String value) {
		DeviceLanguage = value;
	}

	public void setTimeZone(String value) {
		TimeZone = value;
	}

	public void setCarrierName(String value) {
		CarrierName = value;
	}

	public void setConnectionType(String value) {
		ConnectionType = value;
	}

	public void setTimeFormat(String value) {
		TimeFormat = value;
	}
}
