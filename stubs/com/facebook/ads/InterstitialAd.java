/*
 * Stand-in for the Facebook Audience Network SDK (not the real SDK): a full-screen ad over the
 * stand-in ad network (adnetwork.NetworkAd). An empty placement id fails; show() opens a
 * placeholder dialog once per load, a tap on it is a click, dismissing it reports dismissed.
 */
package com.facebook.ads;

import android.content.Context;

import adnetwork.NetworkAd;

public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private NetworkAd ad;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (ad != null) ad.destroy();
        ad = new NetworkAd(context, "Facebook interstitial", placementId);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                if (adListener != null) adListener.onAdLoaded(InterstitialAd.this);
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (adListener != null) adListener.onError(InterstitialAd.this, new AdError(reason));
            }

            @Override
            public void onShown(NetworkAd shown) {
                if (adListener != null) adListener.onInterstitialDisplayed(InterstitialAd.this);
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (adListener != null) adListener.onAdClicked(InterstitialAd.this);
            }

            @Override
            public void onClosed(NetworkAd closed) {
                if (adListener != null) adListener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        ad.load();
    }

    public boolean isAdLoaded() {
        return ad != null && ad.isLoaded();
    }

    public boolean show() {
        return ad != null && ad.show();
    }

    @Override
    public void destroy() {
        if (ad != null) ad.destroy();
    }
}
