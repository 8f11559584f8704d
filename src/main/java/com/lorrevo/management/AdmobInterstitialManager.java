/*
 * Loads an interstitial for one ad unit and shows it automatically only when the interstitial
 * counter read through Utility equals 7. When the ad opens at that count, 0 is passed to Utility
 * under the same key. showAd shows the ad without looking at the counter, and destroy blocks both
 * the automatic show and showAd.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.Constants;
import com.lorrevo.providers.InterstitialAdProvider;

public class AdmobInterstitialManager extends InterstitialAdProvider {
    public InterstitialAd admobInterstitial;

    private boolean disabled = false;

    public AdmobInterstitialManager(Activity mContext, String adKey) {
        this.mContext = mContext;

        this.Key1 = adKey;
        TypeName = "Admob Interstitial";

        admobInterstitial = new InterstitialAd(this.mContext);
        admobInterstitial.setAdUnitId(Key1);

    }

    /**
     * Requests an interstitial for Key1 and then attaches the listener; only the opened and loaded
     * events do more than log.
     */
    public void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        admobInterstitial.loadAd(adRequest);

        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.i("", "the ad interstitial is not loaded: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();

                // reset the interstitial counter once it reached 7
                if (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == 7) {
                    Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, 0);
                }
            }

            @Override
            public void onAdLoaded() {
                Log.i("", "the ad interstitial is loaded: ");

                // show the advertisement only when the interstitial counter is 7
                if (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == 7 && !disabled) {
                    admobInterstitial.show();
                }
            }
        });
    }

    @Override
    public void showAd() {

        // Shows whatever the ad object holds, without the counter check used on load.
        if (!disabled && admobInterstitial != null) {
            admobInterstitial.show();
        }
    }

    public void destroy() {
        this.disabled = true;
    }
}
