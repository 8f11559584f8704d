/*
 * Static entry point for banner ads. start creates the shared database handlers and counts
 * configuration as received if stored banner entries already exist. It then runs
 * GetMPConfiguration and, when the configuration or ads module changed, also GetAdsModule.
 * loadNewAd records a request and loads at once if configuration is available. Otherwise the
 * configuration callbacks load it once configuration arrives. loadAd builds a BannerAdsManager
 * against either a layout resource id or a ViewGroup.
 */
package com.lorrevo.management;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.lorrevo.classes.BannerCallbacks;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;
import com.lorrevo.databases.AdvertisementDBHandler;
import com.lorrevo.databases.ConfigDBHandler;

public class LORREVO {

	private static GetMPConfiguration config;
	private static GetAdsModule getAdModule;
	/**
	 * Set by loadNewAd, so a request made before configuration arrives is served by the callbacks.
	 */
	private static boolean newAdRequested;
	private static boolean configurationReceived;
	private static int layoutResourceId=-1;
	private static ViewGroup layout;
	private static BannerCallbacks listener;
	private static BannerAdsManager bannerAdsManager;
	
	
	private static void startDataBaseHandlers(Activity activity){


		if (Constants.adb == null) {
			
			Constants.adb = new AdvertisementDBHandler(activity,
					null,null,Constants.DATABASE_VERSION);
		}
	
		if (Constants.cdb == null) {
			Constants.cdb = new ConfigDBHandler(activity, null,  null, Constants.DATABASE_VERSION);
		}

	}
	
	public static void initialize(Context applicationContext){
		
		
		
	}

	public static void start(final Activity context) {
		
		LORREVO.startDataBaseHandlers(context);
		
		newAdRequested=false;
		configurationReceived=false;
		
		// Stored banner entries let loadNewAd load at once instead of waiting for the network
		// configuration.
		if(Constants.adb.getAllAds(Constants.getBannerAdSize(context))!=null)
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

							
							// Loads only if a request is waiting that has not been served yet. If
							// configurationReceived was already true, loadNewAd has loaded
							// already, and this avoids a second manager.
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
					
					if(newAdRequested&&!configurationReceived)
						loadAd(context);
					configurationReceived=true;
					
				}
				
								
			}
			
			
		});
		config.execute();
		
	}
	
	/**
	 * The resource id and the layout exclude each other: each setter clears the other.
	 */
	public static void setLayoutResourceId(int resId){
		layout=null;
		layoutResourceId=resId;
	}
	
	public static void setLayout(ViewGroup alayout){
		layoutResourceId=-1;
		layout=alayout;
	}
	
	public static void setListener(BannerCallbacks callback){
		listener=callback;
	}
	
	public static void loadNewAd(Activity context){
		newAdRequested=true;
		if(configurationReceived)
			loadAd(context);
	}
	public static void iterate(){
		
		if(bannerAdsManager!=null)
			bannerAdsManager.iterateThroughAds();
	}
	
	private static void loadAd(Activity context){
		

		Log.i("","the ads manager status loading ad");
		// If neither a resource id nor a layout is set, nothing loads. The listener is attached
		// after loadAd.
		if(layoutResourceId!=-1){

			
			bannerAdsManager=new BannerAdsManager(context, layoutResourceId);
			bannerAdsManager.loadAd();
			if(listener!=null)
				bannerAdsManager.setAdsListener(listener);
			
		}else if (layout!=null){
			
			bannerAdsManager=new BannerAdsManager(context, layout);
			bannerAdsManager.loadAd();
			if(listener!=null)
				bannerAdsManager.setAdsListener(listener);
			
		}
		
	}
	
	public static void destroyAd(){
		
		if(bannerAdsManager!=null)
			bannerAdsManager.destroy();
	}
}
