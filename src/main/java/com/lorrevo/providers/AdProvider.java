package com.lorrevo.providers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.RectCallbacks;

import adnetwork.NetworkAd;

/**
 * Base of the banner and rectangle providers: the activity, the provider's key, the layout the
 * ad goes into (given, or found by its id), and the manager to tell. A banner provider reports to
 * providerCallbacks, a rectangle provider to rectCallbacks.
 */
public abstract class AdProvider {

    protected Activity mContext;
    protected String Key1;
    protected int parentLayoutId;
    protected ViewGroup parentLayout;
    protected BannerCallbacks providerCallbacks;
    protected RectCallbacks rectCallbacks;
    protected int backgroundResourceId;
    private NetworkAd networkAd;

    public void setProviderCallbacks(BannerCallbacks providerCallbacks) {
        this.providerCallbacks = providerCallbacks;
    }

    public void setProviderCallbacks(RectCallbacks rectCallbacks) {
        this.rectCallbacks = rectCallbacks;
    }

    /** The background shown behind a rectangle ad; 0 leaves the layout's own. */
    public void setBackgroundResource(int backgroundResourceId) {
        this.backgroundResourceId = backgroundResourceId;
    }

    /** Requests the ad; the answer comes later through the callbacks. */
    public abstract void initializeBanner();

    /** Stops the ad; nothing is reported after this. */
    public abstract void destroy();

    protected ViewGroup findParentLayout() {
        if (parentLayout == null) {
            parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
        }
        return parentLayout;
    }

    /** Puts a loaded ad alone into the layout, widthDp by heightDp (-1: the layout's width). */
    protected void showInParent(View adView, int widthDp, int heightDp) {
        float density = mContext.getResources().getDisplayMetrics().density;
        findParentLayout().removeAllViews();
        if (backgroundResourceId != 0) {
            parentLayout.setBackgroundResource(backgroundResourceId);
        }
        parentLayout.addView(adView, new ViewGroup.LayoutParams(
                widthDp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(widthDp * density),
                Math.round(heightDp * density)));
    }

    /**
     * Loads an ad of the plain ad network (AdFalcon, Inmobi) under name: shown widthDp by heightDp
     * once loaded, each step reported to the banner or the rect callbacks, whichever are set.
     */
    protected void loadNetworkAd(final String name, String label, final int widthDp, final int heightDp,
                                 String... keys) {
        networkAd = new NetworkAd(mContext, label, keys);
        networkAd.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                showInParent(loaded.getView(), widthDp, heightDp);
                if (providerCallbacks != null) providerCallbacks.LoadSucceeded(name);
                if (rectCallbacks != null) rectCallbacks.RectLoadSucceeded(name);
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (providerCallbacks != null) providerCallbacks.LoadFailed(name);
                if (rectCallbacks != null) rectCallbacks.RectLoadFailed(name);
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (providerCallbacks != null) providerCallbacks.AdClicked(name);
                if (rectCallbacks != null) rectCallbacks.RectAdClicked(name);
            }
        });
        networkAd.load();
        if (providerCallbacks != null) providerCallbacks.AdRequested(name);
        if (rectCallbacks != null) rectCallbacks.RectAdRequested(name);
    }

    /** Stops the plain network's ad; nothing is reported after this. */
    protected void destroyNetworkAd() {
        if (networkAd != null) networkAd.destroy();
        providerCallbacks = null;
        rectCallbacks = null;
    }
}
