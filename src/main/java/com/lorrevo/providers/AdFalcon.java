package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.management.Utility;

/**
 * AdFalcon banner provider that reports request, load, failure and click to providerCallbacks.
 * The banner is attached only once it loads.
 */
public class AdFalcon extends AdProvider {


    public AdFalcon(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        loadNetworkAd("AdFalcon", "AdFalcon", -1, Utility.isTablet(mContext) ? 90 : 50, Key1);
    }

    @Override
    public void destroy() {
        destroyNetworkAd();
    }
}
