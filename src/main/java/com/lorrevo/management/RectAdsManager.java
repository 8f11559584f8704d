/*
 * Cycles through the rectangle ads stored in the ads database and builds one provider view at a
 * time inside a parent layout until one of them reports a successful load. loadAd reads the list
 * and starts a repeating handler timer. On each tick where no ad has loaded yet, iterateThroughAds
 * destroys the previous provider, maps the next entry's type name to a provider and hands its keys
 * to loadAdvertisement. Provider results come back through the RectCallbacks methods: a failure
 * moves straight to the next entry, a success stops the advancing, and both are forwarded to an
 * optional listener. destroy and resetManager cancel the timer and the providers, and the
 * configuration callbacks decide whether the ads module must be fetched before loading.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.classes.ProviderNames;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.rectproviders.AdFalconRect;
import com.lorrevo.rectproviders.AdmobNativeAdvancedRect;
import com.lorrevo.rectproviders.AdmobNativeExpressRect;
import com.lorrevo.rectproviders.AdmobRect;
import com.lorrevo.rectproviders.FacebookRect;
import com.lorrevo.rectproviders.InmobiRect;

import java.util.Arrays;
import java.util.Iterator;

public class RectAdsManager implements RectCallbacks, LoadingAdsConfigurations {

    /**
     * Rect-size ads read from Constants.adb; when this is null or empty there is nothing to cycle,
     * and the timer stops itself.
     */
    private Advertisement[] adsList;
    private Advertisement currentAdvertisement;
    private int adBackgroundResourceId = 0;
    /**
     * Width and height default to 300 by 250 and are passed only to the native express provider.
     */
    private int adWidth = 300;
    private int adHeight = 250;
    /**
     * Set only by RectLoadSucceeded and cleared by each iterateThroughAds call and by
     * resetManager; while it is true, timer ticks do nothing.
     */
    private boolean loadedAnAd;
    /**
     * Set by destroy so that late failure callbacks no longer start the next provider;
     * resetManager clears it again.
     */
    private boolean stopShowingAds;
    private ProviderNames providerNames;
    private ViewGroup parentLayout;
    /**
     * Read only when parentLayout is null; the ViewGroup constructor leaves it at 0 and relies on
     * the given layout instead.
     */
    private int parentLayoutId;
    private Handler handler;
    private Runnable runnable;
    /**
     * Position in adsList, shared by the timer, the failure callbacks and the end-of-list restart;
     * at a restart it is replaced with a fresh iterator rather than rewound.
     */
    private Iterator iterator;
    private Activity mContext;
    private AdmobContentNativeAdvancedResInts adRes;
    /**
     * Optional outside listener that receives every provider event after this manager has acted on
     * it.
     */
    private RectCallbacks notifyActivityAboutProviderCallbacks;
    private GetMPConfiguration config;
    private GetAdsModule getAdModule;

    //providers
    private AdFalconRect adfRect;
    private AdmobRect adRect;
    private AdmobNativeExpressRect adNativeRect;
    private AdmobNativeAdvancedRect admobNativeAdvancedRect;
    private FacebookRect facebookRect;
    private InmobiRect inmobiRect;

    /**
     * The parent is looked up by this id later, in loadAdvertisement, so the view need not exist
     * yet at construction.
     */
    public RectAdsManager(Activity context, int parentViewId) {
        this.mContext = context;
        this.parentLayoutId = parentViewId;
        loadedAnAd = false;
        stopShowingAds = false;
    }

    public RectAdsManager(Activity context, ViewGroup parentViewLayout) {
        this.mContext = context;
        loadedAnAd = false;
        stopShowingAds = false;
        this.parentLayout = parentViewLayout;
    }

    public void setAdRes(AdmobContentNativeAdvancedResInts adRes) {
        this.adRes = adRes;
    }

    public void setAdBackgroundResourceId(int id) {
        this.adBackgroundResourceId = id;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public void setAdsListener(RectCallbacks rectCallbacks) {
        this.notifyActivityAboutProviderCallbacks = rectCallbacks;
    }

    /**
     * Constants.adb must already be non-null, for example through startDataBaseHandlers. When the
     * result is null or empty, the iterator keeps whatever value it had before.
     */
    public void getDataIntoIterator() {
        adsList = Constants.adb.getAllAds(Constants.RECT_AD_SIZE);

        if (adsList != null && adsList.length > 0) {
            iterator = Arrays.asList(adsList).iterator();
        }
    }

    /**
     * The first tick runs at once through handler.post, and the runnable then reposts itself every
     * 20000 ms while handler is non-null. Because each tick without a success calls
     * iterateThroughAds, a provider that is still loading after a full interval is destroyed and
     * the next entry is tried.
     */
    public void initializeHandlerAndRunnable() {

        handler = new Handler();
        runnable = new Runnable() {
            public void run() {

                //keep retrying the ads list while no ad has loaded
                if (!loadedAnAd) {
                    if (adsList != null && adsList.length > 0) {
                        // The step is posted to the UI thread because iterateThroughAds ends up
                        // removing and adding views.
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                iterateThroughAds();
                                Log.i("", "resetting the adsmanager");
                            }
                        });
                    } else {
                        killTimer();
                    }
                }

                if (handler != null) {
                    // handler is checked again because killTimer, called above in this same run
                    // for an empty list, sets it to null, and that is what ends the loop.
                    handler.postDelayed(this, 20000);
                }

                Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");
            }
        };
        handler.post(runnable);
    }

    public void loadAd() {
        getDataIntoIterator();
        initializeHandlerAndRunnable();
    }

    public void iterateThroughAds() {

        // The provider built for the previous entry is destroyed before the next one is created.
        killProviders();
        loadedAnAd = false; // to allow this function to repeat

        if (iterator != null && iterator.hasNext()) {

            currentAdvertisement = (Advertisement) iterator.next();

            Log.i("", "the current advertisement rect is :" + currentAdvertisement.getTypeName());

            // Type names are matched exactly and case-sensitively against the stored value; for
            // example, an entry named "AdMob" falls through to the else branch.
            if (currentAdvertisement.getTypeName().equals("Maddict")) {
                providerNames = ProviderNames.MADDICT;
            } else if (currentAdvertisement.getTypeName().equals("admob")) {
                providerNames = ProviderNames.ADMOB;
            } else if (currentAdvertisement.getTypeName().equals("Admob-Native")) {
                providerNames = ProviderNames.ADMOB_NATIVE;
            } else if (currentAdvertisement.getTypeName().equals("Admob-Native-Advanced")) {
                providerNames = ProviderNames.ADMOB_NATIVE_ADVANCED;
            } else if (currentAdvertisement.getTypeName().equals("AdFalcon")) {
                providerNames = ProviderNames.ADFALCON;
            } else if (currentAdvertisement.getTypeName().equals("Millenial Media")) {
                providerNames = ProviderNames.MILLENIALMEDIA;
            } else if (currentAdvertisement.getTypeName().equals("Facebook")) {
                providerNames = ProviderNames.FACEBOOK;
            } else if (currentAdvertisement.getTypeName().equals("Smaato Ad")) {
                providerNames = ProviderNames.SMAATO;
            } else if (currentAdvertisement.getTypeName().equals("Inmobi")) {
                providerNames = ProviderNames.INMOBI;
            } else if (currentAdvertisement.getTypeName().equals("Mobfox")) {
                providerNames = ProviderNames.MOBFOX;
            } else if (currentAdvertisement.getTypeName().equals("Mobfox Video")) {
                providerNames = ProviderNames.MOBFOX_VIDEO;
            } else {
                // An unknown type name is skipped by recursing to the next entry within the same
                // call, so each consecutive unknown entry adds one level of recursion.
                iterateThroughAds();
                return;
            }

            // Only ADFALCON, ADMOB, ADMOB_NATIVE, ADMOB_NATIVE_ADVANCED, FACEBOOK and INMOBI build
            // a provider in loadAdvertisement. For the other mapped names the layout is cleared,
            // nothing is created and no callback arrives, so only the next timer tick moves on.
            loadAdvertisement(
                    currentAdvertisement.getKey1(), currentAdvertisement.getKey2(),
                    currentAdvertisement.getScriptDescription()
            );

        } else {
            // At the end of the list, waits 1 second and starts again from the first entry. If
            // adsList is null, Arrays.asList throws and the catch drops this restart. It is posted
            // on handler so that killTimer, and so destroy and resetManager, cancel it.
            if (handler == null) {
                handler = new Handler();
            }
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        iterator = Arrays.asList(adsList).iterator();
                        iterateThroughAds();
                    } catch (Exception e) {
                    }
                }
            }, 1000);
        }
    }

    /**
     * The parent is resolved from parentLayoutId on first use and then cached, so that id must
     * name a ViewGroup in the activity's current layout. key2 is passed only to InmobiRect.
     */
    public void loadAdvertisement(String key1, String key2, String descip) {

        if (parentLayout != null) {
            parentLayout.removeAllViews();
        } else {
            parentLayout = ((ViewGroup) mContext.findViewById(parentLayoutId));
            parentLayout.removeAllViews();
        }


        if (providerNames == ProviderNames.ADFALCON) {

            // Each provider receives both the id and the resolved layout, and this manager
            // registers as its callbacks so that results return through the Rect methods below.
            adfRect = new AdFalconRect(mContext, key1, parentLayoutId, parentLayout);
            adfRect.setProviderCallbacks(this);
            adfRect.setBackgroundResource(adBackgroundResourceId);
            adfRect.initializeBanner();

        } else if (providerNames == ProviderNames.ADMOB) {

            adRect = new AdmobRect(mContext, key1, parentLayoutId, parentLayout);
            adRect.setProviderCallbacks(this);
            adRect.setBackgroundResource(adBackgroundResourceId);
            adRect.initializeBanner();

        } else if (providerNames == ProviderNames.ADMOB_NATIVE) {

            adNativeRect = new AdmobNativeExpressRect(mContext, key1, parentLayoutId, parentLayout);
            adNativeRect.setProviderCallbacks(this);
            adNativeRect.setBackgroundResource(adBackgroundResourceId);
            // Width and height go only to this provider; the others receive just the background
            // resource.
            adNativeRect.setAdWidth(adWidth);
            adNativeRect.setAdHeight(adHeight);
            adNativeRect.initializeBanner();

        } else if (providerNames == ProviderNames.ADMOB_NATIVE_ADVANCED) {

            admobNativeAdvancedRect = new AdmobNativeAdvancedRect(mContext, key1, parentLayoutId, parentLayout);
            admobNativeAdvancedRect.setProviderCallbacks(this);
            admobNativeAdvancedRect.setBackgroundResource(adBackgroundResourceId);
            admobNativeAdvancedRect.setAdRes(adRes);
            admobNativeAdvancedRect.initializeBanner();

        } else if (providerNames == ProviderNames.FACEBOOK) {

            facebookRect = new FacebookRect(mContext, key1, parentLayoutId, parentLayout);
            facebookRect.setProviderCallbacks(this);
            facebookRect.setBackgroundResource(adBackgroundResourceId);
            facebookRect.initializeBanner();

        } else if (providerNames == ProviderNames.INMOBI) {

            inmobiRect = new InmobiRect(mContext, key1, key2, parentLayoutId, parentLayout);
            inmobiRect.setProviderCallbacks(this);
            inmobiRect.setBackgroundResource(adBackgroundResourceId);
            inmobiRect.initializeBanner();

        }

    }

    @Override
    public void RectLoadSucceeded(String providerName) {

        Log.i("", "the ads provider is notified and the load succeeded");
        // Once this is set, later timer ticks leave the loaded ad in place until resetManager or
        // another iterateThroughAds call.
        loadedAnAd = true;
        if (notifyActivityAboutProviderCallbacks != null) {
            notifyActivityAboutProviderCallbacks.RectLoadSucceeded(providerName);
        }
    }


    @Override
    public void RectLoadFailed(String providerName) {

        Log.i("", "the ads provider is notified and the load failed");
        // Advances at once instead of waiting for the timer. For example, with the list [admob,
        // Facebook], an admob failure tries Facebook immediately; if that also fails, the iterator
        // is exhausted and the list restarts one second later. After destroy, the failure is only
        // forwarded.
        if (!stopShowingAds) {
            iterateThroughAds();
        }
        if (notifyActivityAboutProviderCallbacks != null) {
            notifyActivityAboutProviderCallbacks.RectLoadFailed(providerName);
        }

    }

    @Override
    public void RectAdClicked(String providerName) {
        if (notifyActivityAboutProviderCallbacks != null) {
            notifyActivityAboutProviderCallbacks.RectAdClicked(providerName);
        }
    }


    @Override
    public void RectAdRequested(String providerName) {
        if (notifyActivityAboutProviderCallbacks != null) {
            notifyActivityAboutProviderCallbacks.RectAdRequested(providerName);
        }
    }

    /**
     * Removes the timer runnable and every pending message on the handler, including the
     * end-of-list restart, then drops the handler so the runnable stops reposting.
     */
    public void killTimer() {

        if (handler != null) {
            handler.removeCallbacks(runnable);
            handler.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Permanent shutdown: unlike resetManager, this leaves stopShowingAds set, so callbacks that
     * arrive afterwards never restart iteration.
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
     * Clears the flags and cancels all work but keeps adsList and the iterator; it starts nothing
     * itself, so loadAd or a configuration callback must follow before ads show again.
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

    /**
     * Only the most recent provider of each kind is still referenced and destroyed here.
     */
    private void killProviders() {

        if (adfRect != null) {
            adfRect.destroy();
        }
        if (adRect != null) {
            adRect.destroy();
        }
        if (adNativeRect != null) {
            adNativeRect.destroy();
        }
        if (admobNativeAdvancedRect != null) {
            admobNativeAdvancedRect.destroy();
        }
        if (facebookRect != null) {
            facebookRect.destroy();
        }
        if (inmobiRect != null) {
            inmobiRect.destroy();
        }
    }

    /**
     * The handlers are static fields in Constants shared by every manager, and each one is created
     * only when absent.
     */
    public void startDataBaseHandlers() {

        if (Constants.adb == null) {
            Constants.adb = new AdvertisementDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        }

        if (Constants.cdb == null) {
            Constants.cdb = new ConfigDBHandler(mContext, null, null, Constants.DATABASE_VERSION);
        }
    }

    @Override
    public void ConfigurationsLoaded(MPConfigurations mpConfigurations, Boolean configurationChanged, Boolean adsModuleChanged) {

        // Both Booleans are unboxed, so neither may be null. When nothing changed, the stored ads
        // are loaded at once; otherwise a GetAdsModule task is started with this manager and no
        // load happens here, and loadAd then runs from NewAdsModuleLoaded.
        if(!configurationChanged && !adsModuleChanged){
            // just load them back
            loadAd();
        } else {
            getAdModule = new GetAdsModule(mContext, this);
            getAdModule.execute();
        }

    }

    @Override
    public void NewAdsModuleLoaded() {
        Log.i("", "called from the ads module");
        loadAd();
    }
}
