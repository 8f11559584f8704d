package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.providers.AdProvider;

import adnetwork.NetworkAd;

/**
 * AdFalcon 300x250 rectangle provider that reports request, load, failure and click to the rect
 * callbacks. The ad is attached only once it loads.
 */
public class AdFalconRect extends AdProvider {

    private NetworkAd ad;

    public AdFalconRect(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        ad = new NetworkAd(mContext, "AdFalcon 300x250", Key1);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                showInParent(loaded.getView(), 300, 250);
                if (rectCallbacks != null) rectCallbacks.RectLoadSucceeded("AdFalcon");
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (rectCallbacks != null) rectCallbacks.RectLoadFailed("AdFalcon");
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (rectCallbacks != null) rectCallbacks.RectAdClicked("AdFalcon");
            }
        });
        ad.load();
        if (rectCallbacks != null) rectCallbacks.RectAdRequested("AdFalcon");
    }

    @Override
    public void destroy() {
        if (ad != null) ad.destroy();
        rectCallbacks = null;
    }
}
