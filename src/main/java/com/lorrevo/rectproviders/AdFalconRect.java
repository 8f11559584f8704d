package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.providers.AdProvider;

/**
 * AdFalcon 300x250 rectangle provider that reports request, load, failure and click to the rect
 * callbacks. The ad is attached only once it loads.
 */
public class AdFalconRect extends AdProvider {


    public AdFalconRect(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        loadNetworkAd("AdFalcon", "AdFalcon 300x250", 300, 250, Key1);
    }

    @Override
    public void destroy() {
        destroyNetworkAd();
    }
}
