package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.management.Utility;

import adnetwork.NetworkAd;

/**
 * AdFalcon banner provider that reports request, load, failure and click to providerCallbacks.
 * The banner is attached only once it loads.
 */
public class AdFalcon extends AdProvider {

    private NetworkAd ad;

    public AdFalcon(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        ad = new NetworkAd(mContext, "AdFalcon", Key1);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                showInParent(loaded.getView(), -1, Utility.isTablet(mContext) ? 90 : 50);
                if (providerCallbacks != null) providerCallbacks.LoadSucceeded("AdFalcon");
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (providerCallbacks != null) providerCallbacks.LoadFailed("AdFalcon");
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (providerCallbacks != null) providerCallbacks.AdClicked("AdFalcon");
            }
        });
        ad.load();
        if (providerCallbacks != null) providerCallbacks.AdRequested("AdFalcon");
    }

    @Override
    public void destroy() {
        if (ad != null) ad.destroy();
        providerCallbacks = null;
    }
}
