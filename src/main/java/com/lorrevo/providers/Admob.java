/*
 * Shows a Google Mobile Ads smart banner in a parent layout and reports its lifecycle to the
 * provider callbacks under the name "admob". initializeBanner issues the request only when Google
 * Play services is available and attaches the view once it has loaded. destroy releases the view
 * and detaches the callbacks.
 */
package com.lorrevo.providers;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.lorrevo.classes.MpAdRequestParameters;

public class Admob extends AdProvider{

    private AdView adView;

    /**
     * The parent can come from either a ViewGroup or a view id; the id is resolved only when
     * viewGroup is null.
     */
    public Admob(Activity context,String key1, int adParentViewId, ViewGroup viewGroup) {

        this.mContext=context;
        this.Key1 = key1;
        this.parentLayoutId=adParentViewId;
        this.parentLayout=viewGroup;
    }

    @Override
    public void initializeBanner() {

        if (GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(mContext) == ConnectionResult.SUCCESS) { //only request ads when Google Play services is available
            adView = new AdView(mContext);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(Key1);

            if(parentLayout==null) {
                parentLayout = ((ViewGroup)(mContext.findViewById(parentLayoutId)));
            }

            // Location and birthday are read from static MpAdRequestParameters fields shared by
            // every request.
            AdRequest.Builder builder = new AdRequest.Builder();
            builder.setLocation(MpAdRequestParameters.location);
            builder.setBirthday(MpAdRequestParameters.birthDate);

            adView.loadAd(builder.build());

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.i("", "failed to load add with error " + errorCode);
                    if(providerCallbacks!=null){
                        providerCallbacks.LoadFailed("admob");
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The view is attached only after a successful load, replacing whatever the
                    // parent held, so a failed request leaves the parent untouched.
                    parentLayout.removeAllViews();
                    parentLayout.addView(adView);
                    if (providerCallbacks != null) {
                        providerCallbacks.LoadSucceeded("admob");
                    }
                }

                @Override
                public void onAdOpened() {
                    // Opening the ad is reported to the callbacks as a click.
                    super.onAdOpened();
                    if (providerCallbacks != null) {
                        providerCallbacks.AdClicked("admob");
                    }
                }
            });

            if (providerCallbacks != null) {
                providerCallbacks.AdRequested("admob");
            }

        }else{
            // Without Play services, no AdView is created and the failure is reported
            // synchronously, inside initializeBanner itself.
            if (providerCallbacks != null) {
                providerCallbacks.LoadFailed("admob");
            }
        }

    }

    @Override
    public void destroy() {
        if(adView!=null){
            adView.destroy();
        }
        // With the callbacks set to null, any listener event that still arrives after destroy is
        // skipped by the null checks.
        providerCallbacks=null;
    }

}
