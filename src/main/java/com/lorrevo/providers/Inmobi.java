package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.management.Utility;

/**
 * Inmobi banner provider (key1 the account, key2 the placement; both needed) that reports
 * request, load, failure and click to providerCallbacks. The banner is attached only once it
 * loads.
 */
public class Inmobi extends AdProvider {

    private final String key2;

    public Inmobi(Activity context, String key1, String key2, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.key2 = key2;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        loadNetworkAd("Inmobi", "Inmobi", -1, Utility.isTablet(mContext) ? 90 : 50, Key1, key2);
    }

    @Override
    public void destroy() {
        destroyNetworkAd();
    }
}
