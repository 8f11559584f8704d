/*
 * Static entry point for rectangle ads, following the same configuration flow as the banner entry
 * point. start reads stored rectangle entries, then runs GetMPConfiguration and, when something
 * changed, GetAdsModule, loading any ad that was requested in the meantime. loadAd builds a
 * RectAdsManager with the current size, background resource and AdmobContentNativeAdvancedResInts
 * values. Two flags gate loading. enableAdLoad is cleared once a manager is built and set again by
 * destroyAd. paralizeManager is set by destroyAd and cleared by loadNewAd. Size and resource
 * setters affect only the next manager built.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.AdmobContentNativeAdvancedResInts;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.classes.RectCallbacks;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class MPADRect {

	private static GetMPConfiguration config;
	private static GetAdsModule getAdModule;
	private static boolean newAdRequested;
	private static boolean configurationReceived;
	private static int layoutResourceId=-1;
	private static ViewGroup layout;
	private static RectCallbacks listener;
	private static RectAdsManager  rectAdsManger;
	
	/**
	 * Default size is 300 by 250; resetAdWidth and resetAdHeight restore these values.
	 */
	private static int adWidth=300;
	/**
	 * Cleared after a manager is built, so further loadAd calls do nothing until destroyAd.
	 */
	private static boolean enableAdLoad=true;
	/**
	 * Set by destroyAd so that pending configuration callbacks do not load. Cleared by loadNewAd.
	 */
	private static boolean paralizeManager;
	private static int adHeight=250;
	private static int adBackgroundResourceId;
	private static AdmobContentNativeAdvancedResInts adRes;
	
	
	public static void initialize(Context applicationContext){
		
		
		
	}
	
	private static void startDataBaseHandlers(Activity activity) {


		if (Constants.adb == null) {
			
			Constants.adb = new AdvertisementDBHandler(activity,
					null,null,Constants.DATABASE_VERSION);
		}
	
		if (Constants.cdb == null) {
			Constants.cdb = new ConfigDBHandler(activity, null,  null, Constants.DATABASE_VERSION);
		}

	}
	
	
	public static void setAdBackgroundResourceId(int resourceId){
		adBackgroundResourceId=resourceId;
	}
	
	public static void setAdRes(AdmobContentNativeAdvancedResInts admobInts){
		adRes=admobInts;
	}
	
	
	public static void setAdWidth(int adWidth){
		
		MPADRect.adWidth=adWidth;
		
	}
	
	public static void setAdHeight(int adHeight){
		
		MPADRect.adHeight=adHeight;
		
	}
	
	public static void resetAdWidth(){
		
		MPADRect.adWidth=300;
		
	}
	public static void resetAdHeight(){
		
		MPADRect.adHeight=250;
		
	}
	public static void resetAdBackgroundResourceId(){
		
		MPADRect.adBackgroundResourceId=0;
		
	}
	

	public static void start(final Activity context) {
		
		Log.i("","the rect ads manager is calling start: "+newAdRequested);
		
		MPADRect.startDataBaseHandlers(context);
		
		newAdRequested=false;
		configurationReceived=false;
		
		
		// Stored rectangle entries let loadNewAd load at once instead of waiting for the network
		// configuration.
		if(Constants.adb.getAllAds(Constants.RECT_AD_SIZE)!=null)
			configurationReceived=true;
		
		config=new GetMPConfiguration(context,new LoadingAdsConfigurations() {			
			@Override
			public void NewAdsModuleLoaded() {
				
			}
			
			@Override
			public void ConfigurationsLoaded(MPConfigurations configuration, Boolean configurationChanged, Boolean adsModuleChanged) {

				
				if(configurationChanged||adsModuleChanged){
					
					getAdModule=new GetAdsModule(context, new LoadingAdsConfigurations() {						
						
						@Override
						public void NewAdsModuleLoaded() {

							
							// Loads only for a waiting request not yet served, so a request
							// already loaded by loadNewAd is not loaded twice.
							if(newAdRequested&&!configurationReceived){
								loadAd(context);
								

								
							}
							configurationReceived=true;
						}
						
						@Override
						public void ConfigurationsLoaded(MPConfigurations configuration, Boolean configurationChanged, Boolean adsModuleChanged) {
							
							
						}
					});
					
					
					getAdModule.execute();
					
				}else{
					
					
					
					if(newAdRequested&&!configurationReceived){
						loadAd(context);

					}
					configurationReceived=true;
					
				}
				
								
			}
			
			
		});
		config.execute();
		
	}
	
	public static void setLayoutResourceId(int resId){
		layout=null;
		layoutResourceId=resId;
	}
	
	public static void setLayout(ViewGroup alayout){
		layoutResourceId=-1;
		layout=alayout;
	}
	
	public static void setListener(RectCallbacks callback){
		listener=callback;
	}
	
	/**
	 * Clearing paralizeManager here lets an explicit request load again after destroyAd.
	 */
	public static void loadNewAd(Activity context){
		Log.i("","the rect ads manager is calling loadNewAd: "+configurationReceived);
		newAdRequested=true;
		paralizeManager=false;
		if(configurationReceived)
			loadAd(context);
	}
	public static void iterate(){
		
		if(rectAdsManger!=null)
			rectAdsManger.iterateThroughAds();
	}
	
	public static void loadAd(Activity context){
		
		
		Log.i("","the rect ads manager status: "+enableAdLoad+" "+paralizeManager+" "+(layout==null)+" dimens "+adWidth+" - "+adHeight);
		
		// Example: after one successful load, enableAdLoad is false, so a second loadNewAd does
		// nothing. After destroyAd then loadNewAd, both flags allow loading again.
		if(enableAdLoad&&!paralizeManager){

			// If neither a resource id nor a layout is set, nothing is built and enableAdLoad
			// stays true.
			if(layoutResourceId!=-1){
			
				rectAdsManger=new RectAdsManager(context, layoutResourceId);
				rectAdsManger.setAdRes(adRes);
				rectAdsManger.setAdBackgroundResourceId(adBackgroundResourceId);
				rectAdsManger.setAdHeight(adHeight);
				rectAdsManger.setAdWidth(adWidth);
				rectAdsManger.loadAd();
				enableAdLoad=false;
				if(listener!=null)
					rectAdsManger.setAdsListener(listener);
				
			}else if (layout!=null){
				
				rectAdsManger=new RectAdsManager(context, layout);
				rectAdsManger.setAdRes(adRes);
				rectAdsManger.setAdBackgroundResourceId(adBackgroundResourceId);
				rectAdsManger.setAdHeight(adHeight);
				rectAdsManger.setAdWidth(adWidth);
				rectAdsManger.loadAd();
				enableAdLoad=false;
				if(listener!=null)
					rectAdsManger.setAdsListener(listener);
				
			}
		}
		
	}
	
	public static void destroyAd(){
	
		Log.i("","the rect ads manager status: destroy is called");
		paralizeManager=true;
		if(rectAdsManger!=null)
			rectAdsManger.destroy();
		
		// Loading is enabled again, but paralizeManager stays set until the next loadNewAd.
		enableAdLoad=true;
	}
}
