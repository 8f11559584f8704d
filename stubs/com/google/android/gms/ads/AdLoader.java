/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): loads one native content ad over the
 * stand-in ad network (adnetwork.NetworkAd). An empty ad unit fails; a click on the ad opens it.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeContentAd;

import adnetwork.NetworkAd;

public class AdLoader {

    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * The request is ignored, so its location and birthday never reach the ad network, unlike the
     * real SDK, which sends a request's targeting with the ad call.
     */
    public void loadAd(AdRequest request) {
        NetworkAd ad = new NetworkAd(builder.context, "Google native", builder.adUnitId);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                if (builder.contentAdListener != null) {
                    builder.contentAdListener.onContentAdLoaded(new NativeContentAd(loaded, builder.adUnitId));
                }
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                // Every failure reports ERROR_CODE_INVALID_REQUEST, whereas the real SDK gives a
                // code that matches the cause, such as a network error or no fill.
                if (builder.adListener != null) builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (builder.adListener != null) {
                    builder.adListener.onAdOpened();
                    builder.adListener.onAdLeftApplication();
                }
            }
        });
        ad.load();
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeContentAd.OnContentAdLoadedListener contentAdListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            contentAdListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
