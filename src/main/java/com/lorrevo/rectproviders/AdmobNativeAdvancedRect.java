/*
 * Loads a Google native content ad and draws it into a layout given by setAdRes, reporting
 * request, success, failure and opening to rectCallbacks under NAME. setAdRes must come before
 * initializeBanner, which otherwise reports failure at once. When a layout is set, an AdLoader is
 * built: its content-ad listener stores and shows the ad, and its AdListener reports failure and
 * opening. The destroyed flag is shared by destroy and the load callback, so an ad that arrives
 * after destroy is released rather than shown.
 */
package com.lorrevo.rectproviders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.MpAdRequestParameters;
import com.lorrevo.providers.AdProvider;

/**
 * Google native content ad drawn into the app's own layout (setAdRes): headline, body and call to
 * action in their colours, image and logo. Without a layout it fails, so the next provider is
 * tried. A tap anywhere on the ad is a click.
 */
public class AdmobNativeAdvancedRect extends AdProvider {

    private static final String NAME = "Admob-Native-Advanced";

    /**
     * Resource ids and colours of the ad layout; while null, initializeBanner fails without
     * requesting.
     */
    private AdmobContentNativeAdvancedResInts adRes;
    /**
     * Kept so destroy can release the ad that is showing.
     */
    private NativeContentAd nativeAd;
    /**
     * Set by destroy and read by the load callback, which may run later.
     */
    private boolean destroyed;

    public AdmobNativeAdvancedRect(Activity context, String key1, int adParentViewId, ViewGroup viewGroup) {
        this.mContext = context;
        this.Key1 = key1;
        this.parentLayoutId = adParentViewId;
        this.parentLayout = viewGroup;
    }

    public void setAdRes(AdmobContentNativeAdvancedResInts adRes) {
        this.adRes = adRes;
    }

    @Override
    public void initializeBanner() {
        // Nothing can be drawn without layout ids, so failure is reported straight away and
        // RectAdRequested is never sent.
        if (adRes == null) {
            if (rectCallbacks != null) rectCallbacks.RectLoadFailed(NAME);
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(mContext, Key1)
                .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                    @Override
                    public void onContentAdLoaded(NativeContentAd ad) {
                        // The load finished after destroy, so the ad is released instead of being
                        // drawn into a page that is gone.
                        if (destroyed) {
                            ad.destroy();
                            return;
                        }
                        // Stored before showing so that a later destroy releases it.
                        nativeAd = ad;
                        showNativeAd(ad);
                        if (rectCallbacks != null) rectCallbacks.RectLoadSucceeded(NAME);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (rectCallbacks != null) rectCallbacks.RectLoadFailed(NAME);
                    }

                    @Override
                    public void onAdOpened() {
                        // Opening the ad is what counts as a click here.
                        if (rectCallbacks != null) rectCallbacks.RectAdClicked(NAME);
                    }
                })
                .build();
        // Every request carries the shared location and birth date from MpAdRequestParameters.
        adLoader.loadAd(new AdRequest.Builder().setLocation(MpAdRequestParameters.location)
                .setBirthday(MpAdRequestParameters.birthDate).build());
        // loadAd only starts the request, so this is reported before success or failure arrives.
        if (rectCallbacks != null) rectCallbacks.RectAdRequested(NAME);
    }

    private void showNativeAd(final NativeContentAd ad) {
        findParentLayout().removeAllViews();
        // Zero means no background was set, and the parent keeps its own.
        if (backgroundResourceId != 0) {
            parentLayout.setBackgroundResource(backgroundResourceId);
        }
        // Inflated without attaching, so every field is filled before the single addView below.
        View adLayout = LayoutInflater.from(mContext).inflate(adRes.parentRes, parentLayout, false);
        setText(adLayout, adRes.headLineRes, ad.getHeadline(), adRes.headLineColor);
        setText(adLayout, adRes.contentAdBody, ad.getBody(), adRes.bodyColor);
        setText(adLayout, adRes.contentAdCallToAction, ad.getCallToAction(), adRes.callToActionColor);
        setImage(adLayout, adRes.contentAdLogo, ad);
        setImage(adLayout, adRes.contentAdImageRes, ad);
        // The whole layout forwards taps to the ad, not just the call-to-action view.
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.performClick();
            }
        });
        parentLayout.addView(adLayout);
    }

    /**
     * An id that is missing or is not a TextView is skipped, so a layout may leave out any slot.
     */
    private static void setText(View adLayout, int id, CharSequence text, int color) {
        View view = adLayout.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * Likewise, an id that is missing or is not an ImageView is skipped.
     */
    private static void setImage(View adLayout, int id, NativeContentAd ad) {
        View view = adLayout.findViewById(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(ad.getImage());
        }
    }

    @Override
    public void destroy() {
        // Set first, so a load that is still pending discards its ad.
        destroyed = true;
        if (nativeAd != null) nativeAd.destroy();
        // With the callbacks gone, later listener events report nothing.
        rectCallbacks = null;
    }
}
