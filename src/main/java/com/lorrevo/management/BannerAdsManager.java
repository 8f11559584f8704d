/*
 * Rotates banner ads from the local advertisement table inside one parent layout, trying providers
 * one after another until one reports a successful load. loadAd reads the size-matched list into
 * an iterator and starts a Handler tick that, every 20000 ms while no ad has loaded, advances to
 * the next entry. Each entry's type name selects a provider object, which is created with this
 * manager as its BannerCallbacks. A failed load moves straight on to the next entry, and reaching
 * the end restarts from the first after 1000 ms. Every callback is also forwarded to the listener
 * set with setAdsListener.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.ProviderNames;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.providers.AdFalcon;
import com.lorrevo.providers.Admob;
import com.lorrevo.providers.Facebook;
import com.lorrevo.providers.Inmobi;
import com.lorrevo.providers.MpAdvertisement;

import java.util.Arrays;
import java.util.Iterator;

public class BannerAdsManager implements BannerCallbacks {

    private Runnable runnable;

    private int parentLayoutId;
    /**
     * Either given directly or found from parentLayoutId on the first load, then reused for every
     * later provider.
     */
    private ViewGroup parentLayout;
    private Activity mContext;
    private BannerCallbacks notifyActivityAboutProviderCallbacks;
    private Admob ad;
    private AdFalcon adf;
    private MpAdvertisement mpAdvertisement;
    private Facebook facebook;
    private Inmobi inmobi;

    private Advertisement currentAdvertisement;
    private Iterator iterator;
    private Advertisement[] adsList;
    /**
     * loadedAnAd keeps the tick from rotating while an ad is shown; stopShowingAds stops a failed
     * load from advancing once destroy has run.
     */
    private boolean loadedAnAd, stopShowingAds;
    private GetMPConfiguration config;
    private GetAdsModule getAdModule;
    private Handler handler;

    // this enum tells us which advertisement to load
    private ProviderNames providerNames;


    public BannerAdsManager(Activity mContext, int parentLayoutId) {
        this.mContext = mContext;
        this.parentLayoutId = parentLayoutId;

        loadedAnAd = false;
        stopShowingAds = false;

    }

    public BannerAdsManager(Activity mContext, ViewGroup parentLayout) {
        this.mContext = mContext;

        loadedAnAd = false;
        stopShowingAds = false;
        this.parentLayout = parentLayout;

    }

    /**
     * The first run is posted at once; each run reposts itself after 20000 ms only while handler
     * is non-null, so killTimer, which nulls it, ends the loop.
     */
    public void initializeHandlerAndRunnable() {

        handler = new Handler();

        runnable = new Runnable() {
            @Override
            public void run() {

                // Rotation happens only while no provider has reported success; after that the
                // ticks keep firing but do nothing.
                if (!loadedAnAd) {
                    //it means that we have an ads list elements, and the timer can be run to cycle through them
                    //ie. it means that we got a list from the server for advertisements lists
                    if (adsList != null && adsList.length > 0) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iterateThroughAds();
                                Log.i("", "resetting the adsmanager");
                            }
                        });
                    } else {
                        // With no list there is nothing to rotate, so the tick stops itself until
                        // loadAd runs again.
                        killTimer();
                    }

                }

                if (handler != null) {
                    handler.postDelayed(this, 20000);
                }
                Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
            }
        };

        handler.post(runnable);

    }

    public void setAdsListener(BannerCallbacks callbacks) {
        this.notifyActivityAboutProviderCallbacks = callbacks;
    }

    /**
     * Tablets get 728x90 entries and other devices 320x50. Constants.adb is dereferenced here, so
     * it must already exist, for example through startDataBaseHandlers. With an empty or null list
     * the iterator is left as it was.
     */
    public void getDataIntoIterator() {

        if (Utility.isTablet(mContext)) {
            adsList = Constants.adb.getAllAds("728x90");
        } else
            adsList = Constants.adb.getAllAds("320x50");

        if (adsList != null && adsList.length > 0)
            iterator = Arrays.asList(adsList).iterator();
    }

    public void iterateThroughAds() {
        // Every provider held so far is destroyed before the next entry is picked, and loadedAnAd
        // is cleared so the tick keeps rotating until the new provider succeeds.
        killProviders();

        loadedAnAd = false;


        if (iterator != null && iterator.hasNext()) {
            currentAdvertisement = (Advertisement) iterator.next();

            Log.i("", "the current advertisement is :" + currentAdvertisement.getTypeName());

            if (currentAdvertisement.getTypeName().equals("Maddict"))
                providerNames = ProviderNames.MADDICT;
            else if (currentAdvertisement.getTypeName().equals("admob"))
                providerNames = ProviderNames.ADMOB;
            else if (currentAdvertisement.getTypeName().equals("AdFalcon"))
                providerNames = ProviderNames.ADFALCON;
            else if (currentAdvertisement.getTypeName().equals("html/script"))
                providerNames = ProviderNames.MPADVERTISEMENT;
            else if (currentAdvertisement.getTypeName().equals("Millenial Media"))
                providerNames = ProviderNames.MILLENIALMEDIA;
            else if (currentAdvertisement.getTypeName().equals("Smaato Ad"))
                providerNames = ProviderNames.SMAATO;
            else if (currentAdvertisement.getTypeName().equals("Facebook"))
                providerNames = ProviderNames.FACEBOOK;
            else if (currentAdvertisement.getTypeName().equals("Inmobi"))
                providerNames = ProviderNames.INMOBI;
            else {
                // An unrecognised type name is skipped by recursing to the next entry; if none
                // remain, the recursion ends in the delayed restart below.
                iterateThroughAds();
                return;
            }


            // key2 is used only by the Inmobi provider and the script description only by the
            // html/script provider.
            loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2(), currentAdvertisement.getScriptDescription());
        } else {

            // try again, on handler so that killTimer, and so destroy and resetManager, cancel it
            if (handler == null) {
                // After killTimer has nulled the field, a fresh Handler is made and stored, so a
                // later killTimer still clears this restart.
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Rebuilds the iterator over the same array so the rotation starts again
                        // from the first entry; with entries A, B, C, a failure on C leads to A
                        // 1000 ms later.
                        iterator = Arrays.asList(adsList).iterator();
                        iterateThroughAds();
                    } catch (Exception e) {

                    }
                }
            }, 1000);


        }

    }

    /**
     * Reads the list before starting the tick, since the first tick runs at once and needs adsList
     * to decide whether to rotate.
     */
    public void loadAd() {
        getDataIntoIterator();
        initializeHandlerAndRunnable();
    }

    public void loadAdvertisement(String key1, String key2, String scriptDescription) {

        if (parentLayout != null) {
            parentLayout.removeAllViews();
        } else {
            // If the view is not found, nothing loads and no callback fires; loadedAnAd stays
            // false, so the next 20000 ms tick tries the following entry.
            parentLayout = (ViewGroup) mContext.findViewById(parentLayoutId);
            if (parentLayout == null)
                return;
            parentLayout.removeAllViews();
        }
        Log.i("", "i like to test test test test ");
        // providerNames holds the value chosen in iterateThroughAds for the current entry.
        if (providerNames != null) {
            switch (providerNames) {

                case ADFALCON:
                    adf = new AdFalcon(mContext, key1, parentLayoutId, parentLayout);
                    adf.setProviderCallbacks(this);
                    adf.initializeBanner();
                    break;

                case ADMOB:
                    ad = new Admob(mContext, key1, parentLayoutId, parentLayout);
                    ad.setProviderCallbacks(this);
                    ad.initializeBanner();
                    break;
                case MPADVERTISEMENT:

                    mpAdvertisement = new MpAdvertisement(mContext, scriptDescription, parentLayoutId, parentLayout);
                    mpAdvertisement.setProviderCallbacks(this);
                    mpAdvertisement.initializeBanner();
                    break;

                case FACEBOOK:

                    facebook = new Facebook(mContext, key1, parentLayoutId, parentLayout);
                    facebook.setProviderCallbacks(this);
                    facebook.initializeBanner();
                    break;

                case INMOBI:

                    inmobi = new Inmobi(mContext, key1, key2, parentLayoutId, parentLayout);
                    inmobi.setProviderCallbacks(this);
                    inmobi.initializeBanner();
                    break;

            }
        }
    }


    // the next methods implement banner providers callbacks
    @Override
    public void LoadSucceeded(String typeName) {

        Log.i("", "the ads provider is notified and the load succeeded ");

        // Marks the rotation as done; the tick will not advance again until iterateThroughAds or
        // resetManager clears the flag.
        loadedAnAd = true;

        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.LoadSucceeded(typeName);



    }

    @Override
    public void LoadFailed(String typeName) {
        Log.i("", "the ads provider is notified and the load failed");


        // Advances before the listener hears of the failure; after destroy the failure is only
        // forwarded.
        if (!stopShowingAds)
            iterateThroughAds();

        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.LoadFailed(typeName);
    }

    @Override
    public void AdClicked(String typeName) {
        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.AdClicked(typeName);
    }

    @Override
    public void AdRequested(String typeName) {
        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.AdRequested(typeName);
    }

    // this method kills the timer which tries to load an advertisement
    public void killTimer() {
        // Removing callbacks with a null token also drops pending delayed restarts from
        // iterateThroughAds, and nulling handler stops the tick from reposting itself.
        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Unlike resetManager, sets stopShowingAds so late provider failures no longer advance the
     * rotation.
     */
    public void destroy() {

        stopShowingAds = true;
        killTimer();
        killProviders();

        if (config != null) {
            config.stopCurrentTask();
        }

        if (getAdModule != null) {
            getAdModule.stopCurrentTask();
        }

        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
    }

    /**
     * Clears both flags and stops everything destroy stops, but starts nothing; loadAd must run
     * again to resume, since the handler is gone.
     */
    public void resetManager() {


        loadedAnAd = false;
        stopShowingAds = false;


        killTimer();
        killProviders();

        if (config != null) {
            config.stopCurrentTask();
        }

        if (getAdModule != null) {
            getAdModule.stopCurrentTask();
        }

        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
    }

    private void killProviders() {
        if (adf != null) {
            adf.destroy();
        }

        if (ad != null) {
            ad.destroy();
        }

        if (facebook != null) {
            facebook.destroy();
        }

        if (inmobi != null) {
            inmobi.destroy();
        }

        if (mpAdvertisement != null) {
            mpAdvertisement.destroy();
        }
    }

    /**
     * Creates the shared database handlers in Constants only when they are missing, so repeated
     * calls reuse the existing instances.
     */
    public void startDataBaseHandlers() {
        if (Constants.adb == null)
            Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        if (Constants.cdb == null)
            Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
    }
}
