/* Stand-in for Google Play services (not the real library): only what this project calls. */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
