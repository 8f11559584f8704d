package com.lorrevo.providers;

import android.app.Activity;

import com.lorrevo.classes.InterstitialCallbacks;

/**
 * Base of the interstitial providers: the activity, the provider's key, its type name and the
 * manager to tell. initializeBanner requests the ad, showAd shows a loaded one.
 */
public abstract class InterstitialAdProvider {

    protected Activity mContext;
    protected String Key1;
    protected String TypeName;
    protected InterstitialCallbacks providerCallbacks;

    public void setProviderCallbacks(InterstitialCallbacks providerCallbacks) {
        this.providerCallbacks = providerCallbacks;
    }

    public void initializeBanner() {
    }

    public abstract void showAd();

    /** Stops the ad; nothing is reported after this. */
    public void destroy() {
        providerCallbacks = null;
    }
}
