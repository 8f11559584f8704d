/*
 * Wraps the Google InterstitialAd. initializeBanner creates it with Key1 as the ad unit, installs
 * a listener that turns each SDK event into the matching InterstitialCallbacks call tagged with
 * TypeName, then starts the load with the targeting from MpAdRequestParameters. showAd, called
 * directly or from onAdLoaded when showAdWhenLoad is set, shows the ad only once the SDK reports
 * it loaded.
 */
package com.lorrevo.interstitialproviders;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.InterstitialAdProvider;

/**
 * Google interstitial provider that reports request, load, failure, shown, click and close to
 * providerCallbacks. With showAdWhenLoad it shows itself as soon as it loads; else showAd does.
 */
public class AdmobInterstitial extends InterstitialAdProvider {

    private final boolean showAdWhenLoad;
    private InterstitialAd interstitial;

    public AdmobInterstitial(Activity context, String key1, boolean showAdWhenLoad) {
        this.mContext = context;
        this.Key1 = key1;
        this.TypeName = "Admob Interstitial";
        this.showAdWhenLoad = showAdWhenLoad;
    }

    @Override
    public void initializeBanner() {
        interstitial = new InterstitialAd(mContext);
        interstitial.setAdUnitId(Key1);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // With no callbacks, including after destroy has cleared them, a finished load is
                // dropped whole, so showAdWhenLoad cannot open an ad for a provider that was
                // stopped.
                if (providerCallbacks == null) return;
                providerCallbacks.InterstitialLoadSucceeded(TypeName);
                if (showAdWhenLoad) showAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (providerCallbacks != null) providerCallbacks.InterstitialLoadFailed(TypeName);
            }

            @Override
            public void onAdOpened() {
                if (providerCallbacks != null) providerCallbacks.InterstitialShown(TypeName);
            }

            @Override
            public void onAdLeftApplication() {
                if (providerCallbacks != null) providerCallbacks.InterstitialAdClicked(TypeName);
            }

            @Override
            public void onAdClosed() {
                if (providerCallbacks != null) providerCallbacks.InterstitialClosed(TypeName);
            }
        });
        // The static targeting is read when the request is built, so values set later only reach
        // the next initializeBanner.
        interstitial.loadAd(new AdRequest.Builder().setLocation(MpAdRequestParameters.location)
                .setBirthday(MpAdRequestParameters.birthDate).build());
        // Requested is reported only after loadAd has been called.
        if (providerCallbacks != null) providerCallbacks.InterstitialAdRequested(TypeName);
    }

    @Override
    public void showAd() {
        // Calling this before initializeBanner (null ad) or before the load ends does nothing and
        // reports nothing.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
