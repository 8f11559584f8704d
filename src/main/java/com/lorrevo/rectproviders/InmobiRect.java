package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.providers.AdProvider;

import adnetwork.NetworkAd;

/**
 * Inmobi 300x250 rectangle provider (key1 the account, key2 the placement; both needed) that
 * reports request, load, failure and click to the rect callbacks. The ad is attached only once
 * it loads.
 */
public class InmobiRect extends AdProvider {

    private final String key2;
    private NetworkAd ad;

    public InmobiRect(Activity context, String key1, String key2, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.key2 = key2;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        ad = new NetworkAd(mContext, "Inmobi 300x250", Key1, key2);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                showInParent(loaded.getView(), 300, 250);
                if (rectCallbacks != null) rectCallbacks.RectLoadSucceeded("Inmobi");
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (rectCallbacks != null) rectCallbacks.RectLoadFailed("Inmobi");
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (rectCallbacks != null) rectCallbacks.RectAdClicked("Inmobi");
            }
        });
        ad.load();
        if (rectCallbacks != null) rectCallbacks.RectAdRequested("Inmobi");
    }

    @Override
    public void destroy() {
        if (ad != null) ad.destroy();
        rectCallbacks = null;
    }
}
