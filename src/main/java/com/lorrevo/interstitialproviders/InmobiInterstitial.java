package com.lorrevo.interstitialproviders;

import android.app.Activity;

import com.lorrevo.providers.InterstitialAdProvider;

/**
 * Inmobi interstitial provider (key1 the account, key2 the placement; both needed) that reports
 * request, load, failure, shown, click and close to providerCallbacks. With showAdWhenLoad it
 * shows itself as soon as it loads; else showAd does.
 */
public class InmobiInterstitial extends InterstitialAdProvider {

    private final boolean showAdWhenLoad;
    private final String key2;

    public InmobiInterstitial(Activity context, String key1, String key2, boolean showAdWhenLoad) {
        this.mContext = context;
        this.Key1 = key1;
        this.key2 = key2;
        this.TypeName = "Inmobi Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    @Override
    public void initializeBanner() {
        loadNetworkAd(showAdWhenLoad, Key1, key2);
    }

    @Override
    public void showAd() {
        showNetworkAd();
    }
}
