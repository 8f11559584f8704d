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
 * Google 300x250 rectangle provider that reports request, load, failure and click to the rect
 * callbacks. The ad is attached only once it loads.
 */
public class AdmobRect extends AdProvider {

    private AdView adView;

    public AdmobRect(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        adView = new AdView(mContext);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(Key1);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInParent(adView, 300, 250);
                if (rectCallbacks != null) rectCallbacks.RectLoadSucceeded("admob");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                if (rectCallbacks != null) rectCallbacks.RectLoadFailed("admob");
            }

            @Override
            public void onAdOpened() {
                if (rectCallbacks != null) rectCallbacks.RectAdClicked("admob");
            }
        });
        adView.loadAd(new AdRequest.Builder().setLocation(MpAdRequestParameters.location)
                .setBirthday(MpAdRequestParameters.birthDate).build());
        if (rectCallbacks != null) rectCallbacks.RectAdRequested("admob");
    }

    @Override
    public void destroy() {
        if (adView != null) adView.destroy();
        rectCallbacks = null;
    }
}
