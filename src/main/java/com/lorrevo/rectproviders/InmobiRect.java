package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.providers.AdProvider;

/**
 * Inmobi 300x250 rectangle provider (key1 the account, key2 the placement; both needed) that
 * reports request, load, failure and click to the rect callbacks. The ad is attached only once
 * it loads.
 */
public class InmobiRect extends AdProvider {

    private final String key2;

    public InmobiRect(Activity context, String key1, String key2, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.key2 = key2;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        loadNetworkAd("Inmobi", "Inmobi 300x250", 300, 250, Key1, key2);
    }

    @Override
    public void destroy() {
        destroyNetworkAd();
    }
}
