/*
 * Loads a Google AdView of a set size in dp and reports request, load, failure and opening to
 * rectCallbacks under the name given at construction. initializeBanner builds a new view from the
 * current width and height, so setAdWidth and setAdHeight must come before it. The view goes into
 * the parent through showInParent only in onAdLoaded. destroy releases the view and drops the
 * callbacks.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.AdProvider;

/**
 * Google native express provider: an ad of the size set (300x250 dp unless changed) that reports
 * request, load, failure and click to the rect callbacks. The ad is attached only once it loads.
 */
public class AdmobNativeExpressRect extends AdProvider {

    private AdView adView;
    /**
     * Defaults give the 300x250 dp rectangle that AdmobRect relies on.
     */
    private int adWidth = 300;
    private int adHeight = 250;
    /**
     * Reported with every callback, so subclasses can report under their own name.
     */
    private final String name;

    public AdmobNativeExpressRect(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        this(context, key1, adParentViewId, viewGroup, "Admob-Native");
    }

    /** The same ad reported under another provider name (AdmobRect: "admob"). */
    protected AdmobNativeExpressRect(Activity context, String key1, int adParentViewId, ViewGroup viewGroup,
                                     String name) {
        this.name = name;
        this.mContext = context;
        this.Key1 = key1;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    @Override
    public void initializeBanner() {
        adView = new AdView(mContext);
        // AdSize takes dp, so 300x250 stays the same physical size at any screen density.
        adView.setAdSize(new AdSize(adWidth, adHeight));
        adView.setAdUnitId(Key1);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The parent is given the same size that was requested.
                showInParent(adView, adWidth, adHeight);
                if (rectCallbacks != null) rectCallbacks.RectLoadSucceeded(name);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (rectCallbacks != null) rectCallbacks.RectLoadFailed(name);
            }

            @Override
            public void onAdOpened() {
                // Opening the ad is what counts as a click.
                if (rectCallbacks != null) rectCallbacks.RectAdClicked(name);
            }
        });
        adView.loadAd(new AdRequest.Builder().setLocation(MpAdRequestParameters.location)
                .setBirthday(MpAdRequestParameters.birthDate).build());
        // Reported as soon as loading starts, before any result.
        if (rectCallbacks != null) rectCallbacks.RectAdRequested(name);
    }

    @Override
    public void destroy() {
        if (adView != null) adView.destroy();
        // With the callbacks gone, later listener events report nothing.
        rectCallbacks = null;
    }
}
