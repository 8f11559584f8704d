package com.dordanor.classes;

/**
 * Receives the records that LoadAnalyticsIntoDataBase builds.
 */
public interface AnalyticsLoaded {

	/**
	 * fromLocationUpdate is true when a location update made the record.
	 */
	void dataBaseLoaded(Analytics analytics, boolean fromLocationUpdate);
}
