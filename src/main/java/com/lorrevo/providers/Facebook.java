/*
 * Shows an Audience Network banner in a parent layout, using the 90-high size on tablets and the
 * 50-high size otherwise. This class is its own ad listener and forwards load, error and click
 * events to the provider callbacks under the name "Facebook".
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.lorrevo.management.Utility;

public class Facebook extends AdProvider implements AdListener{

    private AdView adView;

    public Facebook(Activity context,String key1, int adParentViewId, ViewGroup viewGroup) {

        this.mContext=context;
        this.Key1 = key1;
        this.parentLayoutId=adParentViewId;
        this.parentLayout=viewGroup;
    }
    @Override
    public void initializeBanner() {

        if (Utility.isTablet(mContext))
            adView = new AdView(mContext, Key1, AdSize.BANNER_HEIGHT_90);
        else
            adView = new AdView(mContext, Key1, AdSize.BANNER_HEIGHT_50);

        if(parentLayout==null) {
            parentLayout=(ViewGroup)(mContext.findViewById(parentLayoutId));
        }

        // Unlike the Admob provider, this adds the view before loading, so the parent is cleared
        // and holds the banner even if the load later fails.
        parentLayout.removeAllViews();
        parentLayout.addView(adView);
        adView.loadAd();
        // The listener is registered after loadAd is called, and the events it receives arrive in
        // the methods below.
        adView.setAdListener(this);

        if(providerCallbacks!=null){
            providerCallbacks.AdRequested("Facebook");
        }

    }

    @Override
    public void destroy() {

        if(adView!=null){
            adView.destroy();
        }
        // With the callbacks set to null, events arriving after destroy are skipped by the null
        // checks below.
        providerCallbacks=null;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.i("", "failed to load facebook ad with error " + adError.getErrorMessage());
        if(providerCallbacks!=null){
            providerCallbacks.LoadFailed("Facebook");
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        if(providerCallbacks!=null){
            providerCallbacks.LoadSucceeded("Facebook");
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        if(providerCallbacks!=null){
            providerCallbacks.AdClicked("Facebook");
        }

    }

    @Override
    public void onLoggingImpression(Ad ad) {
        //impressions are not tracked here
    }
}
