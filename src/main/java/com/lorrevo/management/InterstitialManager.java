/*
 * Rotates through the stored interstitial entries of one ad type and tries each provider in turn
 * until one reports a successful load. loadAd reads the entries from the shared advertisement
 * database into an iterator. It then starts a handler loop that advances to the next entry on the
 * UI thread whenever nothing is loaded. iterateThroughAds destroys the previous provider, maps the
 * entry's type name to an InterstitialNames value and builds the matching provider, with this
 * manager as its callback target. A load failure advances straight away and a load success stops
 * the timer. Every provider event is passed on to the optional listener.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.InterstitialCallbacks;
import com.lorrevo.classes.InterstitialNames;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;
import com.lorrevo.interstitialproviders.AdfalconInterstitial;
import com.lorrevo.interstitialproviders.AdmobInterstitial;
import com.lorrevo.interstitialproviders.FacebookInterstitial;
import com.lorrevo.interstitialproviders.InmobiInterstitial;
import com.lorrevo.providers.InterstitialAdProvider;

import java.util.Arrays;
import java.util.Iterator;

public class InterstitialManager implements InterstitialCallbacks {

	/**
	 * Entries for the requested ad type from Constants.adb. If this is null or empty, the timer
	 * stops itself on its next tick.
	 */
	private Advertisement[] adsList;
	/**
	 * Position in adsList. When it runs out, it is rebuilt from the first entry.
	 */
	private Iterator iterator;
	private Advertisement currentAdvertisement;
	private InterstitialNames providerNames;
	private InmobiInterstitial inmobi;
	private FacebookInterstitial facebook;
	private AdmobInterstitial admob;
	private AdfalconInterstitial adfalcon;
	private GetMPConfiguration config;
	private GetAdsModule getAdModule;
	private boolean stopShowingAds;
	private AdvertisementDBHandler adb;
	private Activity mContext;
	
	/**
	 * True from a provider's load success until the ad is shown, showAd runs, or the manager is
	 * reset or advanced. While it is true, the timer tick does not advance.
	 */
	private boolean loadedAnAd;
	private InterstitialAdProvider currentAdProvider;
	/**
	 * When true, providers are built to show as soon as they load, and showAd does nothing. When
	 * false, the caller must call showAd.
	 */
	private boolean showAdWhenLoad=true;
	/**
	 * Stored interstitial counter value at which resetManagerForCount puts the counter back to 0.
	 */
	private int count=7;
	private InterstitialCallbacks notifyActivityAboutProviderCallbacks;
	
	public InterstitialManager(Activity context) {
		mContext=context;
		loadedAnAd=false;
		stopShowingAds=false;
	}
	
	public void showAdWhenLoad(boolean load){
		showAdWhenLoad=load;
	}
	public void setCount(int aCount){
		count=aCount;
	}
	
    
/**
 * Shared by the rotation tick and the one-second restart posts. It is null when no timer is
 * active, because killTimer clears it.
 */
private Handler handler;
private Runnable runnable;


	public void initializeHandlerAndRunnable(){
		
		// A timer left by an earlier loadAd is stopped, so only one chain advances the rotation.
		killTimer();
		handler=new Handler();
		
		 runnable = new Runnable()
	     {
	         public void run()
	         {

	        	if(!loadedAnAd){
	        		if(adsList!=null &&adsList.length>0){
	        			
	        			mContext.runOnUiThread(new Runnable() {
							public void run() {
								iterateThroughAds();
								Log.i("","resetting the adsmanager");					
							}
	        			});
	        			
	        		}else{
	        					        		
	        			// killTimer sets handler to null, so the repost below is skipped and the
	        			// loop ends.
	        			killTimer();	        				        			
	        			
	        		}
	        	}

	         	// The null check is needed because killTimer, called just above or from a
	         	// load-success callback, may already have cleared handler.
	         	if(handler!=null)
	         	  handler.postDelayed(this, 20000);	         	 
	         	Log.i("timer", "timer iteration, ie: 15 seconds are over, starting again");	 	
	         }
	     };
	 
	     handler.post(runnable);
		
		
	}
	
	
	public void setInterstitialListener(InterstitialCallbacks callbacks){
		this.notifyActivityAboutProviderCallbacks=callbacks;
	}
	
	/**
	 * Constants.adb must already exist, for example created by startDataBaseHandlers, before
	 * loadAd calls this.
	 */
	public void getDataIntoIterator(String adType){
		
		adsList=Constants.adb.getAllAds(adType);
		
		if(adsList!=null)
		 iterator=Arrays.asList(adsList).iterator();
	}
	
	
	
	public void iterateThroughAds(){
		// The old provider is destroyed before the next one is built, so only one provider is
		// active at a time.
		killProviders();
		loadedAnAd=false;
		
		
		
		if(iterator!=null && iterator.hasNext()){
			
			currentAdvertisement=(Advertisement) iterator.next();
			Log.i("","the current advertisement interstitial is :"+currentAdvertisement.getTypeName());
			if(currentAdvertisement.getTypeName().equals("Millenial Media Interstitial")){
				providerNames=InterstitialNames.MILLENIALMEDIA;
			}else if(currentAdvertisement.getTypeName().equals("Mopub Interstitial")){
				providerNames=InterstitialNames.MOPUB;
			}else if(currentAdvertisement.getTypeName().equals("Admob Interstitial")){
				providerNames=InterstitialNames.ADMOBINTERSTITIAL;
			}
			else if(currentAdvertisement.getTypeName().equals("Mobfox Interstitial")){
				providerNames=InterstitialNames.MOBFOXINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Mobfox Video Interstitial")){
				providerNames=InterstitialNames.MOBFOX_VIDEO_INTERSTITIAL;
			}
			else if(currentAdvertisement.getTypeName().equals("Flymob Interstitial")){
				providerNames=InterstitialNames.FLYMOBINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Inmobi Interstitial")){
				providerNames=InterstitialNames.INMOBIINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Maddict Interstitial")){
				providerNames=InterstitialNames.MADDICTINTERSTITIAL;
			}else if(currentAdvertisement.getTypeName().equals("Maddict MRec")){
				providerNames=InterstitialNames.MADDICTRECT;
			}
			
			else if(currentAdvertisement.getTypeName().equals("AdFalcon Interstitial")){
				providerNames=InterstitialNames.ADFALCONINTERSTITIAL;
			}
			
			else if(currentAdvertisement.getTypeName().equals("Facebook Interstitial")){
				providerNames=InterstitialNames.FACEBOOKINTERSTITIAL;
			}
			else if(currentAdvertisement.getTypeName().equals("Smaato Interstitial")){
				providerNames=InterstitialNames.SMAATOINTERSTITIAL;
			}else{
				// An unrecognised type name skips to the next entry by recursing. The recursion
				// ends at the restart branch once the iterator runs out, so its depth is bounded
				// by the list length.
				iterateThroughAds();
				return;
			}
			

			// Only four of the mapped names build a provider in loadAdvertisement. For the other
			// names nothing loads, and the next 20-second tick moves on.
			loadAdvertisement(currentAdvertisement.getKey1(),currentAdvertisement.getKey2(),currentAdvertisement.getScriptDescription());
		}else{
			
			// start over from the first ad after a short pause, on handler so that killTimer cancels it
			if(handler==null)
				handler=new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					try{
					// adsList is read when the post runs, so any list set in the meantime is used.
					// Exceptions thrown during the restart are dropped.
					iterator=Arrays.asList(adsList).iterator();
					iterateThroughAds();
					}catch(Exception ex){}
				}
			}, 1000);
			
			
		}
		
		
	}
	
	
	public void loadAd(String typeName){
	
		getDataIntoIterator(typeName);
		initializeHandlerAndRunnable();
		
	}
	
	public void loadAdvertisement(String key1, String key2, String description) {

		
		Log.i("","i like to test test test test ");
		
		if (providerNames != null) {
			// Each case builds the provider with showAdWhenLoad and registers this manager before
			// initializeBanner, so the load events come back here. It then records the provider
			// for showAd.
			switch (providerNames) {

			case ADMOBINTERSTITIAL:
				
				admob = new AdmobInterstitial(  mContext, key1,showAdWhenLoad);        			
				admob.setProviderCallbacks(this);
				admob.initializeBanner();
				currentAdProvider= admob;
				
				break;
			case INMOBIINTERSTITIAL:
				
				inmobi = new InmobiInterstitial( mContext, key1, key2,showAdWhenLoad);        			
				inmobi.setProviderCallbacks(this);
				inmobi.initializeBanner();
				currentAdProvider=inmobi;
				break;
			case ADFALCONINTERSTITIAL:
				adfalcon = new AdfalconInterstitial(mContext, key1,showAdWhenLoad);
				adfalcon.setProviderCallbacks(this);
				adfalcon.initializeBanner();
				currentAdProvider=adfalcon;
				break;
			case FACEBOOKINTERSTITIAL:
				
				facebook = new FacebookInterstitial( mContext, key1,showAdWhenLoad);        			
				facebook.setProviderCallbacks(this);
				facebook.initializeBanner();
				currentAdProvider=facebook;
				break;
			default:
				break;
			
			}
		}
		
		
	}

	@Override
	public void InterstitialLoadSucceeded(String identifier) {

		Log.i("","the ads provider is notified and the load succeeded");
		loadedAnAd=true;
		// Stopping the timer keeps the rotation on the ad that just loaded.
		killTimer();
		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.InterstitialLoadSucceeded(identifier);
	}

	@Override
	public void InterstitialLoadFailed(String identifier) {

		Log.i("","the ads provider is notified and the load failed");
		
		// After destroy has set stopShowingAds, failures are still forwarded but no longer advance
		// the rotation.
		if(!stopShowingAds)
			iterateThroughAds();
		
		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.InterstitialLoadFailed(identifier);
	
	}

	@Override
	public void InterstitialAdClicked(String identifier) {

		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.InterstitialAdClicked(identifier);
	
	}

	@Override
	public void InterstitialAdRequested(String identifier) {

		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.InterstitialAdRequested(identifier);
	
	}

	@Override
	public void InterstitialShown(String identifier) {

		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.InterstitialShown(identifier);
		
		// The timer stopped at load success is not restarted here.
		loadedAnAd=false;
		MPINTERSTITIALADS.interstitialIsShown(mContext);
		
		
		
	}

	@Override
	public void InterstitialClosed(String identifier) {

		if(notifyActivityAboutProviderCallbacks!=null)
			notifyActivityAboutProviderCallbacks.InterstitialClosed(identifier);
	}
	
	

	/**
	 * Both the tick runnable and any pending one-second restart posts are removed. Setting handler
	 * to null stops a tick that is already running from reposting.
	 */
	public void killTimer(){
				
		if(handler!=null){
			
			
			handler.removeCallbacks(runnable);
			handler.removeCallbacksAndMessages(null);
	        handler.removeCallbacksAndMessages(null);
			handler=null;
		}
	
	}
	
	public void destroy(){
		
		// Unlike resetManager, this leaves stopShowingAds set, so later load failures do not
		// advance.
		stopShowingAds=true;
		killTimer();
		
		killProviders();
		if(config!=null)
			config.stopCurrentTask();
		if(getAdModule!=null)
			getAdModule.stopCurrentTask();
	}

	/**
	 * Only the Facebook provider is handled. Every other name only clears loadedAnAd.
	 */
	public void destroy(InterstitialNames interstitialNames){
		
		loadedAnAd=false;
		switch (interstitialNames) {		
			case FACEBOOKINTERSTITIAL:
				if(facebook!=null)
					facebook.destroy();
				break;						
		default:
			break;	
		}
	}
	
	public void resetManager(){
		loadedAnAd=false;
		stopShowingAds=false;
		killTimer();
		killProviders();
		if(config!=null)
			config.stopCurrentTask();
		if(getAdModule!=null)
			getAdModule.stopCurrentTask();
	}
	
	
	private void killProviders(){
	
		if(admob!=null)
			admob.destroy();
		
		if(inmobi!=null)
			inmobi.destroy();
		
		if(facebook !=null)
			facebook.destroy();
		
		if(adfalcon !=null)
			adfalcon.destroy();
		currentAdProvider=null;
		
	}
	
	/**
	 * Creates the shared database handlers in Constants only if they do not exist yet. Existing
	 * handlers are kept.
	 */
	public void startDataBaseHandlers(){
		
		if (Constants.adb == null) {
			
			Constants.adb = new AdvertisementDBHandler(mContext,
					null,null,Constants.DATABASE_VERSION);
		}
	
		if (Constants.cdb == null) {
			Constants.cdb = new ConfigDBHandler(mContext, null,  null, Constants.DATABASE_VERSION);
		}

	}
	
	public void showAd(boolean resetCountOnShowAd){
		Log.i("","loading an ad: "+(currentAdProvider==null)+" "+showAdWhenLoad);
		// Shows only in deferred mode, once a provider has been built. It does not check
		// loadedAnAd; callers can check didLoadAnAd first.
		if(currentAdProvider!=null&&!showAdWhenLoad){
			currentAdProvider.showAd();
			
			loadedAnAd=false;
			if(resetCountOnShowAd)resetManagerForCount();
		}
		
	}
	
	/**
	 * With count 7: a stored value of 7 is reset to 0, while a stored value of 5 is left as it is.
	 */
	public void resetManagerForCount(){
		int currentCount=Utility.GetIntInfo(mContext, Constants.INTERSTITIAL_COUNT);
		
		if(currentCount==count){
			
			Utility.AddIntInfo(mContext, Constants.INTERSTITIAL_COUNT, 0);
		}		
		
	}
	
	public boolean didLoadAnAd(){
		return loadedAnAd;
	}
	
	
}
