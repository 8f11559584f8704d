package com.lorrevo.interstitialproviders;

import android.app.Activity;

import com.lorrevo.providers.InterstitialAdProvider;

import adnetwork.NetworkAd;

/**
 * Inmobi interstitial provider (key1 the account, key2 the placement; both needed) that reports
 * request, load, failure, shown, click and close to providerCallbacks. With showAdWhenLoad it
 * shows itself as soon as it loads; else showAd does.
 */
public class InmobiInterstitial extends InterstitialAdProvider {

    private final boolean showAdWhenLoad;
    private final String key2;
    private NetworkAd ad;

    public InmobiInterstitial(Activity context, String key1, String key2, boolean showAdWhenLoad) {
        this.mContext = context;
        this.Key1 = key1;
        this.key2 = key2;
        this.TypeName = "Inmobi Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    @Override
    public void initializeBanner() {
        ad = new NetworkAd(mContext, TypeName, Key1, key2);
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
