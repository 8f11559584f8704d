/*
 * Stand-in for the Facebook Audience Network SDK (not the real SDK): a banner view over the
 * stand-in ad network (adnetwork.NetworkAd). An empty placement id fails; the answer comes later
 * on the main looper; once loaded it shows a plain placeholder, and a tap on it is a click.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adnetwork.NetworkAd;

public class AdView extends FrameLayout implements Ad {

    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private NetworkAd ad;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        if (ad != null) ad.destroy();
        ad = new NetworkAd(getContext(), "Facebook " + adSize.getHeight(), placementId);
        ad.setListener(new NetworkAd.Listener() {
            @Override
            public void onLoaded(NetworkAd loaded) {
                removeAllViews();
                addView(loaded.getView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                        Math.round(adSize.getHeight() * getResources().getDisplayMetrics().density)));
                if (adListener != null) adListener.onAdLoaded(AdView.this);
            }

            @Override
            public void onFailed(NetworkAd failed, String reason) {
                if (adListener != null) adListener.onError(AdView.this, new AdError(reason));
            }

            @Override
            public void onClicked(NetworkAd clicked) {
                if (adListener != null) adListener.onAdClicked(AdView.this);
            }
        });
        ad.load();
    }

    @Override
    public void destroy() {
        if (ad != null) ad.destroy();
        removeAllViews();
    }
}
