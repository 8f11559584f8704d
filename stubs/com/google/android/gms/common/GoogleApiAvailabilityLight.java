/*
 * Stand-in for Google Play services (not the real library). These stand-ins are the services
 * here, so they are always available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailabilityLight {

    private static final GoogleApiAvailabilityLight INSTANCE = new GoogleApiAvailabilityLight();

    public static GoogleApiAvailabilityLight getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
