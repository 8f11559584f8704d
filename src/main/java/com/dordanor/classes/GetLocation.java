/*
 * Passes each location update from Android's LocationListener on to an MpLocationListener, and
 * ignores provider status changes.
 */
package com.dordanor.classes;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Location listener that hands each new location to listenLocation.
 */
public class GetLocation implements LocationListener {

	public MpLocationListener listenLocation;

	@Override
	public void onLocationChanged(Location location) {
		// listenLocation is a public field set after construction, so updates that arrive while it
		// is null are dropped.
		if (listenLocation != null) {
			listenLocation.getLocation(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
