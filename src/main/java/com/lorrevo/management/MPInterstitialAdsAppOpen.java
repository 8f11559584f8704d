package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

/**
 * MPInterstitialAdsAppOpen class is the access point for external developers. This class will manage the app open interstitial ad requests and actions of the library
 */
public class MPInterstitialAdsAppOpen {
    /** 
      * The listener to return callbacks.
      */
    private static InterstitialCallbacks listener;
    
    /** 
      * The manager to display ads. Only one manger is needed.
      */
    private static AdmobAppOpenInterstitialManager admobInterstitialManager;
    
    /** 
      * The size of the ad.
      */
    private static String size = Constants.FULL_SCREEN_APP_OPEN_SIZE;
    
    /** 
      * The admob ad unit.
      */
    private static String admobKey;
    
    /** 
      * The configuration asynchronous task.
      */
    private static GetMPConfiguration config;
    
    /** 
      * The new ads module asynchronous task.
      */
    private static GetAdsModule getAdModule;
    
    /** 
      * Check if configuration has been received.
      */
    private static boolean configurationReceived = false;
    
    /** 
      * Check if a new ad has been specifically requested.
      */
    private static boolean newAdRequested = false;

    /**
     * Set the listener for listening for the interstitial ad response.
     * 
     * @param listener is the class that will receive the responses.
     */
     public static void setListener(final InterstitialCallbacks listener) {
        // Unlike MPINTERSTITIALADS, an existing manager also receives the new listener, so the
        // listener can be changed after loading.
        MPInterstitialAdsAppOpen.listener = listener;
        if (admobInterstitialManager != null)
        {
            admobInterstitialManager.setInterstitialListener(listener);
        }
    }

    /**
     * Always initialize database handlers for ad management.
     */
    private static void startDataBaseHandlers(final Activity mContext)
    {
        // create a static database handler for ad management - if needed
        if (Constants.adb == null)
        {
            Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        }
        
        // create a static database handler for configuration management - if needed
        if (Constants.cdb == null)
        {
            Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        }
    }

    /**
     * Set the size of the ad. The app open full screen size by default.
     * 
     * @param size
     */
     public static void setSize(String size) {
        // The manager is not rebuilt. The new size changes which ads hasAdUnit, start and loadAd
        // read, while an existing manager keeps the ad unit it was created with.
        MPInterstitialAdsAppOpen.size = size;
    }

    /**
     * Check if there is an ad unit
     */
     public static boolean hasAdUnit() {
        // Requires Constants.adb, so start must run first. An empty list counts as no unit.
        boolean hasUnit = false;
        
        Advertisement[] adList = Constants.adb.getAllAds(size);
        if (adList != null && adList.length > 0)
        {
            hasUnit = true;
        }
        
        return hasUnit;
    }

    /**
     * Always initialize the ads manager as soon as possible after the application starts.
     * 
     * @param mContext is the activity context
     */
     public static void start(final Activity mContext) {

        // create database handlers
        startDataBaseHandlers(mContext);

        // reset ad request and configuration received status
        newAdRequested = false;
        configurationReceived = false;

        // check if there are any ads for this size
        Advertisement[] adList = Constants.adb.getAllAds(size);
        // Here an empty list does not count, and the check uses the size field.
        if (adList != null && adList.length > 0)
        {
            configurationReceived = true;
        }

        // get the application ads configuration
        config = new GetMPConfiguration(mContext, new LoadingAdsConfigurations() {

            /** 
             * New ads module loaded method. This method should not do anything. It is used for another case of calling this listener method.
             */
            @Override
            public void NewAdsModuleLoaded()
            {
            }

            /** 
             * Ads configuration loaded method.
             */
            @Override
            public void ConfigurationsLoaded(MPConfigurations configurationsLoaded, Boolean configurationChanged, Boolean adsModuleChanged) 
            {
                // A changed configuration or ads module waits for the ads module before the
                // configuration is marked as received.
                if (configurationChanged || adsModuleChanged)
                {
                    // load the ads module
                    getAdModule = new GetAdsModule(mContext, new LoadingAdsConfigurations() {
                        
                        @Override
                        public void NewAdsModuleLoaded() 
                        {
                            // check if a new ad was requested before the configuration was received
                            if (newAdRequested && !configurationReceived)
                            {
                                // Skipped when configurationReceived was already true, since
                                // loadNewAd then loaded directly.
                                loadAd(mContext);
                            }
                            
                            // set configuration received - this flag determines if an ad should be loaded or not when the new ad method is invoked
                            configurationReceived = true;
                        }
                        
                        @Override
                        public void ConfigurationsLoaded(MPConfigurations configurationsLoaded, Boolean configurationChanged, Boolean adsModuleChanged) {
                            
                        }
                    });
                    
                    // execute the ads download task
                    getAdModule.execute();    
                }
                else
                {
                    // check if a new ad was requested before the configuration was received
                    if (newAdRequested && !configurationReceived)
                    {
                        loadAd(mContext);
                    }
                    
                    // set configuration received - this flag determines if an ad should be loaded or not when the new ad method is invoked
                    configurationReceived = true;
                }
            }
        });
        
        // start the ads configuration
        config.execute();
    }

    /** 
      * Always after the start method, load the first ad.
      */
    public static void loadNewAd(final Activity mContext)
    {
        // print status of the ads manager
        Log.i("", "the interstitial ads manager status is: " + configurationReceived + " " + newAdRequested);
        
        // indicate to the ads manager that a new ad has been requested
        newAdRequested = true;
        
        // check if a configuration has been received - if a configuration has been received, download an ad immediately. The <code>newAdRequested</code> fied
        // will prevent a new ad from being downloaded twice
        if (configurationReceived)
        {
            // Otherwise the load waits for the configuration callbacks in start.
            loadAd(mContext);
        }
    }

    private static void loadAd(final Activity mContext) {
        // check if there are any application ad units - if not, clear the admob key and load nothing
        Advertisement[] ads = Constants.adb.getAllAds(size);
        
        if (ads != null && ads.length > 0)
        {
            // Only the first ad's key1 is used as the ad unit. It reaches the manager only when
            // the manager is created, so a later, different key does not change an existing
            // manager.
            admobKey = ads[0].getKey1();
            Log.i("", "the ads manager status loading ad:  " + admobKey);
        
        
            // create a new ads manager if necessary
            if (admobInterstitialManager == null)
            {
                admobInterstitialManager = new AdmobAppOpenInterstitialManager(mContext, admobKey);
                if (listener != null)
                {
                    admobInterstitialManager.setInterstitialListener(listener);
                }
            }

            Log.i("", "the interstitial count is: " + Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT));
        
            // An interstitial is requested on every call, even when one is already loaded.
            admobInterstitialManager.loadInterstitial();
        }
        else
        {
            // With no ads the key is cleared and nothing is loaded. An existing manager is left as
            // it is.
            admobKey = "";
        }
    }

    public static void showAd() {
        // Showing needs both a manager and a loaded ad. Otherwise the call does nothing.
        if (admobInterstitialManager != null && admobInterstitialManager.admobInterstitial.isLoaded())
        {
            admobInterstitialManager.showAd();
        }
    }


    public static boolean didLoadAd() {
        return (admobInterstitialManager != null && admobInterstitialManager.admobInterstitial.isLoaded());
    }

    public static boolean didFailToLoadAd() {
        // Before any manager exists this reports false, so didLoadAd and didFailToLoadAd can both
        // be false while no load has started.
        if (admobInterstitialManager != null)
        {
            return admobInterstitialManager.isFailedToLoadAd();
        }
        else
        {
            return false;
        }
    }

    public static void destroy() {
        // The reference is dropped, so the next loadAd builds a manager for its own activity.
        if (admobInterstitialManager != null)
        {
            admobInterstitialManager.destroy();
            admobInterstitialManager = null;
        }
    }

    
    /**
     * This method does nothing.
     */
    public static void initialize(final Context mContext) {
    }
}
