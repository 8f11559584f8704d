/*
 * Picks and loads a full-screen interstitial from the local advertisement table, trying providers
 * in list order until one reports a successful load. The constructor opens the shared databases
 * and starts a GetMPConfiguration task. Its ConfigurationsLoaded callback either reads the list at
 * once or first runs GetAdsModule, and both paths end in getDataIntoIterator followed by
 * runThetimer. A java.util.Timer then moves to the next entry on the UI thread every 20000 ms; a
 * failed load advances immediately and a success cancels the timer. Provider events are forwarded
 * to the listener set with setInterstitialListener.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.interstitialproviders.AdfalconInterstitial;
import com.lorrevo.interstitialproviders.AdmobInterstitial;
import com.lorrevo.interstitialproviders.FacebookInterstitial;
import com.lorrevo.interstitialproviders.InmobiInterstitial;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class InterstitialAdsManager implements InterstitialCallbacks, LoadingAdsConfigurations {

    private Activity mContext;

    private InterstitialCallbacks notifyActivityAboutProviderCallbacks;
    private AdmobInterstitial admob;
    private AdfalconInterstitial adfalcon;
    private FacebookInterstitial facebook;
    private InmobiInterstitial inmobi;

    private Advertisement currentAdvertisement;
    private Iterator iterator;
    private Advertisement[] adsList;
    private AdvertisementDBHandler adb;
    /**
     * loadedAnAd stops the timer from rotating after a success; stopShowingAds, set by destroy,
     * stops failures and the delayed restart from advancing.
     */
    private boolean loadedAnAd, stopShowingAds;
    private GetMPConfiguration config;
    private GetAdsModule getAdModule;
    private Timer mytimer;

    // this enum tells us which advertisement to load
    private InterstitialNames providerNames;

    public InterstitialAdsManager(Activity mContext) {
        this.mContext = mContext;
        loadedAnAd = false;
        stopShowingAds = false;
        startDataBaseHandlers();

        // The configuration task reports back through ConfigurationsLoaded, which is what starts
        // loading ads; nothing rotates before it does.
        config = new GetMPConfiguration(this.mContext, this);
        config.execute();
    }

    public void startDataBaseHandlers() {
        if (Constants.adb == null)
            Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        if (Constants.cdb == null)
            Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
    }


    public void setInterstitialListener(InterstitialCallbacks callbacks) {
        this.notifyActivityAboutProviderCallbacks = callbacks;
    }

    public void getDataIntoIterator() {

        // Unlike banners, one size is used for every device. If the table returns null the
        // iterator stays as it was, and the timer stops itself on its first run.
        adsList = Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE);

        if (adsList != null)
            iterator = Arrays.asList(adsList).iterator();
    }

    public void runThetimer() {

        mytimer = new Timer();
        // Runs on the Timer's own thread, so the rotation is posted to the UI thread; the first
        // run comes at once, then every 20000 ms until killTimer cancels it.
        mytimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Guards a run that starts just before InterstitialLoadSucceeded cancels the
                // timer.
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
                        // An empty or missing list means there is nothing to rotate, so the timer
                        // ends itself.
                        killTimer();
                    }

                }
                Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
            }
        }, 0, 20000);

    }

    /**
     * Earlier providers are destroyed before the next one is created, so one still pending when
     * the timer moves on cannot start a second rotation. When the list runs out, the rotation
     * restarts from the first entry after 1000 ms, unless destroy was called by then.
     */
    public void iterateThroughAds() {

        if (admob != null) admob.destroy();
        if (inmobi != null) inmobi.destroy();
        if (adfalcon != null) adfalcon.destroy();
        if (facebook != null) facebook.destroy();
        loadedAnAd = false;

        // iterator must already be set; the timer calls this only when adsList is non-empty, and
        // getDataIntoIterator has then set it.
        if (iterator.hasNext()) {
            currentAdvertisement = (Advertisement) iterator.next();

            Log.i("", "the current advertisement interstitial is :" + currentAdvertisement.getTypeName());

            if (currentAdvertisement.getTypeName().equals("Millenial Media Interstitial"))
                providerNames = InterstitialNames.MILLENIALMEDIA;
            else if (currentAdvertisement.getTypeName().equals("Mopub Interstitial"))
                providerNames = InterstitialNames.MOPUB;
            else if (currentAdvertisement.getTypeName().equals("Admob Interstitial"))
                providerNames = InterstitialNames.ADMOBINTERSTITIAL;
            else if (currentAdvertisement.getTypeName().equals("Inmobi Interstitial"))
                providerNames = InterstitialNames.INMOBIINTERSTITIAL;
            else if (currentAdvertisement.getTypeName().equals("Maddict Interstitial"))
                providerNames = InterstitialNames.MADDICTINTERSTITIAL;
            else if (currentAdvertisement.getTypeName().equals("Maddict MRec"))
                providerNames = InterstitialNames.MADDICTRECT;
            else if (currentAdvertisement.getTypeName().equals("AdFalcon Interstitial"))
                providerNames = InterstitialNames.ADFALCONINTERSTITIAL;
            else if (currentAdvertisement.getTypeName().equals("Facebook Interstitial"))
                providerNames = InterstitialNames.FACEBOOKINTERSTITIAL;
            else if (currentAdvertisement.getTypeName().equals("Smaato Interstitial"))
                providerNames = InterstitialNames.SMAATOINTERSTITIAL;
            else {
                // Type names with no branch are skipped by recursing to the next entry, ending in
                // the delayed restart when the list runs out.
                iterateThroughAds();
                return;
            }


            // key2 is used only by the Inmobi provider.
            loadAdvertisement(currentAdvertisement.getKey1(), currentAdvertisement.getKey2(), currentAdvertisement.getScriptDescription());
        } else {

            // try again
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (stopShowingAds)
                        return;
                    try {
                        // The Handler belongs to the thread that called iterateThroughAds, the UI
                        // thread when reached through the timer. The iterator restarts from the
                        // first entry: with entries A, B, C, a failure on C leads to A 1000 ms
                        // later.
                        iterator = Arrays.asList(adsList).iterator();
                        iterateThroughAds();
                    } catch (Exception e) {

                    }
                }
            }, 1000);


        }

    }


    /**
     * Each provider is created with this manager as its InterstitialCallbacks and started at once;
     * its result arrives through the methods below.
     */
    public void loadAdvertisement(String key1, String key2, String extraKey) {

        if (providerNames != null) {
            // Any earlier provider held in these fields has already been destroyed in
            // iterateThroughAds before its field is replaced here.
            switch (providerNames) {

                case ADMOBINTERSTITIAL:

                    admob = new AdmobInterstitial(mContext, key1, true);
                    admob.setProviderCallbacks(this);
                    admob.initializeBanner();
                    break;
                case INMOBIINTERSTITIAL:

                    inmobi = new InmobiInterstitial(mContext, key1, key2, true);
                    inmobi.setProviderCallbacks(this);
                    inmobi.initializeBanner();
                    break;

                case ADFALCONINTERSTITIAL:
                    adfalcon = new AdfalconInterstitial(mContext, key1, true);
                    adfalcon.setProviderCallbacks(this);
                    adfalcon.initializeBanner();
                    break;

                case FACEBOOKINTERSTITIAL:
                    facebook = new FacebookInterstitial(mContext, key1, true);
                    facebook.setProviderCallbacks(this);
                    facebook.initializeBanner();
                    break;
                case SMAATOINTERSTITIAL:


                    break;

            }
        }
    }


    // the next methods implement the interstitial providers callbacks
    @Override
    public void InterstitialLoadSucceeded(String typeName) {

        Log.i("", "the ads provider is notified and the load succeeded");

        // Cancelling the timer ends rotation here; it resumes only if runThetimer is called again,
        // as the configuration callbacks do.
        loadedAnAd = true;

        killTimer();

        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.InterstitialLoadSucceeded(typeName);

    }

    @Override
    public void InterstitialLoadFailed(String typeName) {
        Log.i("", "the ads provider is notified and the load failed");

        // The next provider is requested before the listener hears of the failure; after destroy
        // only the forwarding happens.
        if (!stopShowingAds)
            iterateThroughAds();

        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.InterstitialLoadFailed(typeName);

    }

    @Override
    public void InterstitialAdClicked(String typeName) {
        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.InterstitialAdClicked(typeName);
    }

    @Override
    public void InterstitialAdRequested(String typeName) {
        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.InterstitialAdRequested(typeName);
    }

    @Override
    public void InterstitialShown(String typeName) {
        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.InterstitialShown(typeName);
    }

    @Override
    public void InterstitialClosed(String typeName) {

        if (notifyActivityAboutProviderCallbacks != null)
            notifyActivityAboutProviderCallbacks.InterstitialClosed(typeName);

    }

    // this method kills the timer which tries to load an advertisement
    public void killTimer() {
        // cancel stops future runs and purge drops the cancelled task; a cancelled Timer cannot be
        // reused, so runThetimer creates a new one.
        if (mytimer != null) {
            mytimer.cancel();
            mytimer.purge();
            mytimer = null;
        }
    }

    public void destroy() {
        // Set first, so a delayed restart already posted from iterateThroughAds returns without
        // loading.
        stopShowingAds = true;
        killTimer();

        if (inmobi != null) {
            inmobi.destroy();
        }

        if (facebook != null) {
            facebook.destroy();
        }

        if (config != null) {
            config.stopCurrentTask();
        }

        if (getAdModule != null) {
            getAdModule.stopCurrentTask();
        }
    }

    // the next 2 methods handle the loading of configurations for ads
    // and the loading of the ads module
    @Override
    public void ConfigurationsLoaded(MPConfigurations mPConfigurations, Boolean initializingNewServices, Boolean initializingNewArrays) {

        // Both flags false means the stored ads are current and can be read now; otherwise
        // GetAdsModule refreshes them and NewAdsModuleLoaded continues the same way.
        if (!initializingNewServices && !initializingNewArrays) {
            getDataIntoIterator();
            runThetimer();
            // if we are updating the ads services, get the most recent configurations
        } else {
            getAdModule = new GetAdsModule(mContext, this);
            getAdModule.execute();
        }

    }

    @Override
    public void NewAdsModuleLoaded() {
        Log.i("", "called from the ads module");
        getDataIntoIterator();
        runThetimer();
    }
}
