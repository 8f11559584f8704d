package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

/**
 * MPINTERSTITIALADS class is the access point for external developers. This class will manage the interstitial ad requests and actions of the library
 */
public class MPINTERSTITIALADS {
    /** 
      * Boolean to set the behaviour of the ad management.
      */
    private static boolean loadAdsWithCounter = false;
    
    /** 
      * Boolean to set the behaviour of the ad management.
      */
    private static boolean loadAdsButDontShow = false;
    
    /** 
      * Number of times to hold the ad until next is shown.
      */
    private static int count = 7;
    
    /** 
      * The listener to return callbacks.
      */
    private static InterstitialCallbacks listener;
    
    /** 
      * The manager to display ads. Only one manger is needed.
      */
    private static InterstitialManager interstitialAdsManager;
    
    /** 
      * The size of the ad.
      */
    private static String size = Constants.FULL_SCREEN_SIZE;
    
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
     * Set <code>loadAdsWithCounter</code> to true if you want to use a counter system for showing for loading ads.
     * 
     * @param loadAdsWithCounter
     */
     public static void setLoadAdsWithCounter(boolean loadAdsWithCounter) {
        // Only loadAd reads this flag. When loadAdsButDontShow is also true, that flag wins and
        // this one has no effect.
        MPINTERSTITIALADS.loadAdsWithCounter = loadAdsWithCounter;
    }

    /**
     * Set <code>loadAdsButDontShow</code> to true if you want to use a counter system for loading ads without showing them.
     * 
     * @param loadAdsButDontShow. Should not be using loadAdsWithCounter.
     */
     public static void setLoadAdsButDontShow(boolean loadAdsButDontShow) {
        MPINTERSTITIALADS.loadAdsButDontShow = loadAdsButDontShow;
    }

    /**
     * Set the number of times to hold an ad from being show based count.
     * 
     * @param count
     */
     public static void setCount(int count) {
        // Must be nonzero, because showAdWithCounter takes the counter modulo this value and a
        // zero divisor throws ArithmeticException. A manager already built by a counter mode keeps
        // the count it was given.
        MPINTERSTITIALADS.count = count;
    }

    /**
     * Always initialize database handlers for ad management.
     */
    private static void startDataBaseHandlers(final Activity mContext)
    {
        // create a static database handler for ad management - if needed
        if (Constants.adb == null)
        {
            // The handlers live in Constants and are shared with MPInterstitialAdsAppOpen.
            // Whichever start runs first creates each one, and later calls reuse it.
            Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        }
        
        // create a static database handler for configuration management - if needed
        if (Constants.cdb == null)
        {
            Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        }
    }

    /**
     * Set the size of the ad. FullScreen by default. A new size destroys the current ads manager.
     * 
     * @param size
     */
     public static void setSize(String size) {
        // Only a real change of size tears down the manager. Dropping the reference makes the
        // counter modes build a new manager rather than reuse one set up for the old size.
        if (!MPINTERSTITIALADS.size.equals(size))
        {
            destroyAd();
            interstitialAdsManager = null;
            MPINTERSTITIALADS.size = size;
        }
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
        // A repeated start clears any request left pending from an earlier run, so the callbacks
        // below cannot load an ad that was not asked for in this run.
        configurationReceived = false;

        // check if there are any ads for the full screen size
        if (Constants.adb.getAllAds(Constants.FULL_SCREEN_SIZE) != null)
        {
            // Stored ads count as a received configuration, so loadNewAd can load at once without
            // waiting for the task. Any non-null result counts, even an empty array, and this
            // check always uses the full-screen size rather than the size field.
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
                // A changed configuration or ads module needs the ads module first, so
                // configurationReceived is set only once the module task reports back.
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
                                // Only a request made while configurationReceived was false is
                                // still unloaded. If the flag was already true, loadNewAd loaded
                                // directly, and loading here would fetch a second ad.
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
     * Set the listener for listening for the interstitial ad response.
     * 
     * @param listener is the class that will receive the responses.
     */
     public static void setListener(final InterstitialCallbacks listener) {
        MPINTERSTITIALADS.listener = listener;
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
            // Otherwise the request stays pending in newAdRequested, and the configuration
            // callbacks in start perform the load.
            loadAd(mContext);
        }
    }

    /**
     * Iterate the ads manager through its ads.
     */
    public static void iterate() {
        // Before the first load there is no manager, so this does nothing.
        if (interstitialAdsManager != null)
        {
            interstitialAdsManager.iterateThroughAds();
        }
    }

    /**
     * Load an ad without taking into respect any boolean flags.
     * 
     * @param mContext
     */
    private static void loadAdNoCount(final Activity mContext) {
        Log.i("", "the ads manager status loading ad no count");
        // Each call replaces the manager, so any ad loaded earlier is discarded. The listener is
        // attached before loadAd so that callbacks from this load reach it.
        destroyAd();
        interstitialAdsManager = new InterstitialManager(mContext);
        if (listener != null)
        {
            interstitialAdsManager.setInterstitialListener(listener);
        }

        interstitialAdsManager.loadAd(size);
    }

    /**
     * Load an ad taking into account counting restrictions and loads without showing if indicated.
     * 
     * @param mContext
     */
    private static void loadAd(final Activity mContext) {
        // Don't-show mode wins over counter mode. With neither flag set, every request loads a
        // fresh ad.
        if (loadAdsButDontShow)
        {
            loadAdDontShowWithCounter(mContext);
        }
        else 
        {
            if (loadAdsWithCounter)
            {
                loadAdWithCounter(mContext);
            }
            else 
            {
                loadAdNoCount(mContext);
            }
        }
    }

    /**
     * The manager is built once with automatic showing off. After that it only loads while it has
     * no ad, so repeated requests keep the same ad for showAdWithCounter or showAdWithoutCounter
     * to display.
     */
    private static void loadAdDontShowWithCounter(final Activity mContext) {
        Log.i("", "the ads manager status loading ad dont show");
        // create a new ads manager if necessary
        if (interstitialAdsManager == null)
        {
            interstitialAdsManager = new InterstitialManager(mContext);
            if (listener != null)
            {
                interstitialAdsManager.setInterstitialListener(listener);
            }
            interstitialAdsManager.showAdWhenLoad(false);
            interstitialAdsManager.setCount(count);
        }

        // if the ads manager has not loaded an ad before, load an ad
        if (!interstitialAdsManager.didLoadAnAd())
        {
            resetAdsManager();

            interstitialAdsManager.loadAd(size);
        }
        
    }

    /**
     * The counter is persisted through Utility under INTERSTITIAL_COUNT. With count 7, calls at
     * counter 0 to 6 only increment it. At 7 the ad is shown if loaded and the counter is left
     * unchanged, so later calls at 7 show again. Nothing is counted while there is no manager.
     */
    public static void showAdWithCounter(final Activity mContext) {
        Log.i("", "the ads manager status loading ad with count = " + Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) + " / " + count);
        if (interstitialAdsManager != null)
        {
            // the counter has reached a multiple of the count - show the ad if one is loaded
            if (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) % count == 0 && Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) != 0)
            {
                // show the ad
                if (interstitialAdsManager.didLoadAnAd())
                {
                    interstitialAdsManager.showAd(true);
                }
            }
            else
            {
                // the ad is queued. increase ads count
                Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) + 1));
            }
        }        
    }

    public static void showAdWithoutCounter(final Activity mContext) {
        if (interstitialAdsManager != null)
        {
            // show the ad
            if (interstitialAdsManager.didLoadAnAd())
            {
                interstitialAdsManager.showAd(true);
            }
        }
    }

    /**
     * The manager is created once with automatic showing off. The threshold needs the counter to
     * equal count exactly, unlike the multiple test in showAdWithCounter. With count 7, seven
     * calls raise the counter from 0 to 7, and the eighth call shows.
     */
    private static void loadAdWithCounter(final Activity mContext) {
        Log.i("", "the ads manager status loading ad with count");
        // create a new ads manager if necessary
        if (interstitialAdsManager == null)
        {
            interstitialAdsManager = new InterstitialManager(mContext);
            if (listener != null)
            {
                interstitialAdsManager.setInterstitialListener(listener);
            }
            interstitialAdsManager.showAdWhenLoad(false);
            interstitialAdsManager.setCount(count);
        }

        Log.i("", "loading ad: " + Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) + " " + interstitialAdsManager.didLoadAnAd());
        // the count has been reached - show the loaded ad, or load one and show it when loaded
        if (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == count && Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) != 0)
        {
            // show the ad
            if (interstitialAdsManager.didLoadAnAd())
            {
                interstitialAdsManager.showAd(true);
            }
            else
            {
                // No ad is ready at the threshold, so the reload is told to show itself as soon as
                // it finishes.
                resetAdsManager();
                interstitialAdsManager.showAdWhenLoad(true);
                interstitialAdsManager.loadAd(size);
            }
        }
        else
        {
            // if the ads manager has not loaded an ad before, load an ad
            if (!interstitialAdsManager.didLoadAnAd())
            {
                // This preloads the ad that the threshold call will show. Showing stays off so the
                // preload is never displayed early.
                resetAdsManager();
                interstitialAdsManager.showAdWhenLoad(false);
                interstitialAdsManager.loadAd(size);
            }

            // the ad is queued. increase ads count
            Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, (Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) + 1));
        }
    }

    /**
     * Indicate to the module that the ads manager has shown the ad.
     * 
     * @param mContext
     */
     public static void interstitialIsShown(final Activity mContext) {
        Log.i("", "the interstitial shown is: ");
        // The manager's count state is reset only in counter mode and only at the threshold value,
        // and only while a manager exists (setSize drops it). Other modes leave the manager unchanged.
        if (loadAdsWithCounter && interstitialAdsManager != null && Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT) == count)
        {
            // reset the ads manager
            Log.i("", "loading ad: reset from callback");
            interstitialAdsManager.resetManagerForCount();
        }
    }

    /**
     * Method to destroy and clear resources and list values.
     */
     public static void destroyAd() {
        if (interstitialAdsManager != null)
        {
            interstitialAdsManager.destroy();
        }
    }

    /**
     * Destroy a specific ad in the queue.
     * 
     * @param keyName
     */
    public static void destroyAd(final InterstitialNames keyName) {
        if (interstitialAdsManager != null)
        {
            interstitialAdsManager.destroy(keyName);
        }
    }

    /**
     * Method to reset resources and lists completely.
     */
     public static void resetAdsManager() {
        if (interstitialAdsManager != null)
        {
            interstitialAdsManager.resetManager();
        }
    }

    /**
     * Restart and erase all information.
     */
     public static void restart() {
        // The reset runs before the reference is dropped so that the old manager is reset, not
        // just abandoned. Defaults match the field initializers. configurationReceived,
        // newAdRequested and the database handlers are kept.
        resetAdsManager();
        interstitialAdsManager = null;
        listener = null;
        loadAdsWithCounter = false;
        loadAdsButDontShow = false;
        count = 7;
        size = Constants.FULL_SCREEN_SIZE;
    }

    /**
     * This method does nothing.
     */
     public static void initialize(final Context mContext) {
    }
}
