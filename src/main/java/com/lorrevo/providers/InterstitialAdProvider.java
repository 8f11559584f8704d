package com.lorrevo.providers;

import android.app.Activity;

import com.lorrevo.classes.InterstitialCallbacks;

import adnetwork.NetworkAd;

/**
 * Base of the interstitial providers: the activity, the provider's key, its type name and the
 * manager to tell. initializeBanner requests the ad, showAd shows a loaded one.
 */
public abstract class InterstitialAdProvider {

    protected Activity mContext;
    protected String Key1;
    protected String TypeName;
    protected InterstitialCallbacks providerCallbacks;
    private NetworkAd networkAd;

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

    /**
     * Loads a full-screen ad of the plain ad network (AdFalcon, Inmobi), each step reported under
     * TypeName; with showAdWhenLoad it shows as soon as it loads.
     */
    protected void loadNetworkAd(final boolean showAdWhenLoad, String... keys) {
        networkAd = new NetworkAd(mContext, TypeName, keys);
        networkAd.setListener(new NetworkAd.Listener() {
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
        networkAd.load();
        if (providerCallbacks != null) providerCallbacks.InterstitialAdRequested(TypeName);
    }

    /** Shows the plain network's loaded ad. */
    protected void showNetworkAd() {
        if (networkAd != null) networkAd.show();
    }
}
