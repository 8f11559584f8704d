/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): a banner view that shows a plain
 * placeholder once loaded, over the stand-in ad network (adnetwork.NetworkAd). An empty ad unit
 * fails with AdRequest.ERROR_CODE_INVALID_REQUEST; the answer comes later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adnetwork.NetworkAd;

public class AdView extends FrameLayout {

    private AdSize adSize = AdSize.SMART_BANNER;
    private String adUnitId;
    private AdListener adListener;
    private NetworkAd ad;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        if (ad != null) ad.destroy();
        ad = new NetworkAd(getContext(), "Google " + adSize, adUnitId);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                removeAllViews();
                addView(loaded.getView(), new LayoutParams(adSize.getWidthInPixels(getContext()),
                        adSize.getHeightInPixels(getContext())));
                if (adListener != null) adListener.onAdLoaded();
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdLeftApplication();
                }
            }
        });
        ad.load();
    }

    public void destroy() {
        if (ad != null) ad.destroy();
        removeAllViews();
    }
}
