package com.dordanor.classes;

import android.location.Location;

/**
 * Told of each location that GetLocation receives.
 */
public interface MpLocationListener {

	void getLocation(Location loc);
}
