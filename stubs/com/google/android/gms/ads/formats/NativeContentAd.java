/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): a native content ad whose parts are
 * plain placeholders naming its ad unit; performClick reports a click on it.
 */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import adnetwork.NetworkAd;

public class NativeContentAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final NetworkAd ad;
    private final String adUnitId;

    public NativeContentAd(NetworkAd ad, String adUnitId) {
        this.ad = ad;
        this.adUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return "Sponsored";
    }

    public CharSequence getBody() {
        return "Ad unit " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Open";
    }

    public Drawable getImage() {
        return new ColorDrawable(0xFFFFD54F);
    }

    public void performClick() {
        ad.getView().performClick();
    }

    public void destroy() {
        ad.destroy();
    }
}
