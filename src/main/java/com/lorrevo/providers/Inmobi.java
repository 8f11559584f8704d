package com.lorrevo.providers;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorrevo.management.Utility;

import adnetwork.NetworkAd;

/**
 * Inmobi banner provider (key1 the account, key2 the placement; both needed) that reports
 * request, load, failure and click to providerCallbacks. The banner is attached only once it
 * loads.
 */
public class Inmobi extends AdProvider {

    private final String key2;
    private NetworkAd ad;

    public Inmobi(Activity context, String key1, String key2, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.key2 = key2;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    @Override
    public void initializeBanner() {
        ad = new NetworkAd(mContext, "Inmobi", Key1, key2);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                showInParent(loaded.getView(), -1, Utility.isTablet(mContext) ? 90 : 50);
                if (providerCallbacks != null) providerCallbacks.LoadSucceeded("Inmobi");
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (providerCallbacks != null) providerCallbacks.LoadFailed("Inmobi");
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (providerCallbacks != null) providerCallbacks.AdClicked("Inmobi");
            }
        });
        ad.load();
        if (providerCallbacks != null) providerCallbacks.AdRequested("Inmobi");
    }

    @Override
    public void destroy() {
        if (ad != null) ad.destroy();
        providerCallbacks = null;
    }
}
