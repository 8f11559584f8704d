package com.lorrevo.interstitialproviders;

import android.app.Activity;

import com.lorrevo.providers.InterstitialAdProvider;

import adnetwork.NetworkAd;

/**
 * AdFalcon interstitial provider that reports request, load, failure, shown, click and close to
 * providerCallbacks. With showAdWhenLoad it shows itself as soon as it loads; else showAd does.
 */
public class AdfalconInterstitial extends InterstitialAdProvider {

    private final boolean showAdWhenLoad;
    private NetworkAd ad;

    public AdfalconInterstitial(Activity context, String key1, boolean showAdWhenLoad) {
        this.mContext = context;
        this.Key1 = key1;
        this.TypeName = "AdFalcon Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    @Override
    public void initializeBanner() {
        ad = new NetworkAd(mContext, TypeName, Key1);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                if (providerCallbacks == null) return;
                providerCallbacks.InterstitialLoadSucceeded(TypeName);
                if (showAdWhenLoad) showAd();
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (providerCallbacks != null) providerCallbacks.InterstitialLoadFailed(TypeName);
            }

            @Override
            public void onShown(NetworkAd shown) {
                if (providerCallbacks != null) providerCallbacks.InterstitialShown(TypeName);
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (providerCallbacks != null) providerCallbacks.InterstitialAdClicked(TypeName);
            }

            @Override
            public void onClosed(NetworkAd closed) {
                if (providerCallbacks != null) providerCallbacks.InterstitialClosed(TypeName);
            }
        });
        ad.load();
        if (providerCallbacks != null) providerCallbacks.InterstitialAdRequested(TypeName);
    }

    @Override
    public void showAd() {
        if (ad != null) ad.show();
    }
}
