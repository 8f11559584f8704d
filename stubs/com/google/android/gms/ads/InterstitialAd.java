/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): a full-screen ad over the stand-in
 * ad network (adnetwork.NetworkAd). An empty ad unit fails; show() opens a placeholder dialog once
 * per load (opened), a tap on it leaves the application, dismissing it closes the ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import adnetwork.NetworkAd;

public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private NetworkAd ad;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (ad != null) ad.destroy();
        ad = new NetworkAd(context, "Google interstitial", adUnitId);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }

            @Override
            public void onShown(NetworkAd shown) {
                if (adListener != null) adListener.onAdOpened();
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (adListener != null) adListener.onAdLeftApplication();
            }

            @Override
            public void onClosed(NetworkAd closed) {
                if (adListener != null) adListener.onAdClosed();
            }
        });
        ad.load();
    }

    public boolean isLoaded() {
        return ad != null && ad.isLoaded();
    }

    public void show() {
        if (ad != null) ad.show();
    }
}
