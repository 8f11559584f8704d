package com.lorrevo.interstitialproviders;

import android.app.Activity;

import com.lorrevo.providers.InterstitialAdProvider;

/**
 * AdFalcon interstitial provider that reports request, load, failure, shown, click and close to
 * providerCallbacks. With showAdWhenLoad it shows itself as soon as it loads; else showAd does.
 */
public class AdfalconInterstitial extends InterstitialAdProvider {

    private final boolean showAdWhenLoad;

    public AdfalconInterstitial(Activity context, String key1, boolean showAdWhenLoad) {
        this.mContext = context;
        this.Key1 = key1;
        this.TypeName = "AdFalcon Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    @Override
    public void initializeBanner() {
        loadNetworkAd(showAdWhenLoad, Key1);
    }

    @Override
    public void showAd() {
        showNetworkAd();
    }
}
