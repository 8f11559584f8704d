/* Stand-in for the Google Mobile Ads SDK (not the real SDK): only what this project calls. */
package com.google.android.gms.ads;

/** Ad events; every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
