/*
 * Drives an Audience Network interstitial: initializeBanner creates the ad for placement Key1,
 * registers this object as its listener and loads it, and each listener method below forwards one
 * SDK event to InterstitialCallbacks under TypeName. destroy first clears the callbacks through
 * the base class, then releases the SDK ad.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lorrevo.providers.InterstitialAdProvider;

/**
 * Audience Network interstitial provider, which is also its own listener. With showAdWhenLoad it
 * shows itself as soon as it loads; else showAd does.
 */
public class FacebookInterstitial extends InterstitialAdProvider implements InterstitialAdListener {

    private final boolean showAdWhenLoad;
    private InterstitialAd interstitial;

    public FacebookInterstitial(Activity context, String key1, boolean showAdWhenLoad) {
        this.mContext = context;
        this.Key1 = key1;
        this.TypeName = "Facebook Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    @Override
    public void initializeBanner() {
        interstitial = new InterstitialAd(mContext, Key1);
        // This object is the listener, so the SDK calls the onAd and onInterstitial methods below.
        interstitial.setAdListener(this);
        interstitial.loadAd();
        if (providerCallbacks != null) providerCallbacks.InterstitialAdRequested(TypeName);
    }

    @Override
    public void showAd() {
        if (interstitial != null && interstitial.isAdLoaded()) {
            interstitial.show();
        }
    }

    @Override
    public void destroy() {
        // The callbacks are cleared before the SDK ad is torn down, so events during teardown
        // report nothing.
        super.destroy();
        if (interstitial != null) interstitial.destroy();
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Without callbacks the load is ignored, so a destroyed provider never shows itself.
        if (providerCallbacks == null) return;
        providerCallbacks.InterstitialLoadSucceeded(TypeName);
        if (showAdWhenLoad) showAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (providerCallbacks != null) providerCallbacks.InterstitialLoadFailed(TypeName);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        if (providerCallbacks != null) providerCallbacks.InterstitialShown(TypeName);
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (providerCallbacks != null) providerCallbacks.InterstitialAdClicked(TypeName);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (providerCallbacks != null) providerCallbacks.InterstitialClosed(TypeName);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        //impressions are not tracked here
    }
}
