/*
 * Loads a Google Mobile Ads interstitial for one ad unit and reports its life cycle to an optional
 * InterstitialCallbacks listener, tagged with TypeName. The constructor binds the ad unit, and
 * loadInterstitial starts a request and installs the listener that updates the two status flags.
 * showAd displays the ad unless destroy has run. Callers can poll isAdLoaded and isFailedToLoadAd
 * between a load and a show.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.providers.InterstitialAdProvider;

public class AdmobAppOpenInterstitialManager extends InterstitialAdProvider {

    private InterstitialCallbacks interstitialListener;
    private boolean disabled = false;
    /**
     * Both flags are cleared at the start of each loadInterstitial, so they describe only the
     * latest request; both false means the request is still pending.
     */
    private boolean adLoaded = false, failedToLoadAd = false;

    public InterstitialAd admobInterstitial;

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean isFailedToLoadAd() {
        return failedToLoadAd;
    }

    public void setInterstitialListener(InterstitialCallbacks interstitialListener) {
        this.interstitialListener = interstitialListener;
    }


    public AdmobAppOpenInterstitialManager(Activity mContext, String adKey) {
        this.mContext = mContext;

        this.Key1 = adKey;
        TypeName = "Admob Interstitial";

        admobInterstitial = new InterstitialAd(this.mContext);
        admobInterstitial.setAdUnitId(Key1);

    }

    public void loadInterstitial() {

        adLoaded = false;
        failedToLoadAd = false;

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        admobInterstitial.loadAd(adRequest);

        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                if (interstitialListener != null)
                    interstitialListener.InterstitialClosed(TypeName);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                failedToLoadAd = true;

                if (interstitialListener != null)
                    interstitialListener.InterstitialLoadFailed(TypeName);

                Log.i("", "the ad interstitial is not loaded: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app is the event reported to the listener as a click.
                super.onAdLeftApplication();
                if (interstitialListener != null)
                    interstitialListener.InterstitialAdClicked(TypeName);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                if (interstitialListener != null)
                    interstitialListener.InterstitialShown(TypeName);
            }

            @Override
            public void onAdLoaded() {
                // adLoaded is set after the listener call, so a listener that checks isAdLoaded
                // inside InterstitialLoadSucceeded still reads false.
                Log.i("", "the ad interstitial is loaded: ");
                if (interstitialListener != null)
                    interstitialListener.InterstitialLoadSucceeded(TypeName);

                adLoaded = true;
            }
        });

    }


    @Override
    public void showAd() {

        // Does not check adLoaded; once destroy has set disabled, every later call does nothing.
        if (!disabled && admobInterstitial != null) {
            admobInterstitial.show();
        }

    }

    /**
     * Only blocks showAd; it does not release the ad object or stop a load already requested.
     */
    public void destroy() {
        disabled = true;
    }
}
