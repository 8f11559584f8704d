/*
 * Requests an Audience Network rectangle 250 dp tall and reports to rectCallbacks as "Facebook",
 * acting as the ad view's own listener. onAdLoaded places the view through showInParent at
 * 300x250; onError reports failure and onAdClicked reports a click. Impressions are ignored.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorrevo.providers.AdProvider;

/**
 * Audience Network 250 dp tall rectangle provider, which is also its own listener. The ad is
 * attached only once it loads.
 */
public class FacebookRect extends AdProvider implements AdListener {

    private AdView adView;

    public FacebookRect(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        adView = new AdView(mContext, Key1, AdSize.RECTANGLE_HEIGHT_250);
        // This object receives the view's events, so those callbacks below drive all reporting.
        adView.setAdListener(this);
        adView.loadAd();
        // Reported once loading has started; the result arrives later through the listener
        // methods.
        if (rectCallbacks != null) rectCallbacks.RectAdRequested("Facebook");
    }

    @Override
    public void destroy() {
        if (adView != null) adView.destroy();
        rectCallbacks = null;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (rectCallbacks != null) rectCallbacks.RectLoadFailed("Facebook");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Placed at a fixed 300x250, matching the rectangle size requested.
        showInParent(adView, 300, 250);
        if (rectCallbacks != null) rectCallbacks.RectLoadSucceeded("Facebook");
    }

    @Override
    public void onAdClicked(Ad ad) {
        if (rectCallbacks != null) rectCallbacks.RectAdClicked("Facebook");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        //impressions are not tracked here
    }
}
