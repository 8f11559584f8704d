/*
 * Builds the request path for each web-service operation and starts it as an MPService task, then
 * acts as the listener those tasks report their start and end to. Each operation method funnels
 * into callService, which checks connectivity, creates a task wired to this manager, and runs it
 * on the thread pool where available. When the device is offline, the callback at once gets a
 * ResponseData carrying the no-internet code and message instead of a request. taskPreExecute and
 * taskPostExecute change a loader counter only when the manager was built with showLoad set and
 * the network is up.
 */
package com.lanlelor.android.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;
import com.lanlelor.android.utils.MyUtility;

import java.util.concurrent.RejectedExecutionException;

public class ServiceManager implements AsyncTaskMethodsListener {

	private int numberOfLoaders;
	private Activity mContext;
	private boolean showLoader;
	/**
	 * callService starts no request while this is false; taskPostExecute sets it back to true.
	 */
	public boolean enableAnotherCall=true;
	
	public ServiceManager(Activity mContext, boolean showLoad) {
		this.mContext=mContext;
		numberOfLoaders=0;
		this.showLoader=showLoad;
	}
	
	@SuppressLint("NewApi")
	public void callService(final CallBack callback,
			RequestMethod methodType, String serviceUrlExtension,
			String params,String headerName,Object extras) {
		

		if(MyUtility.isNetworkAvailable(mContext)){
		// When the network is up but this flag is false, nothing runs and the callback is never
		// called.
		if(enableAnotherCall){
			if(MyUtility.isNetworkAvailable(mContext)){
				
				
				Log.i("", "the parameters sent are: "+methodType+" "+serviceUrlExtension+" "+params+" "+headerName+" "+extras);
				MPService service = new MPService(mContext, callback, methodType, headerName,extras);
				service.setTaskListener(this);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// A RejectedExecutionException from the pool is swallowed, so that request is
					// dropped and its callback is not called.
					try{
						service.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceUrlExtension, params);
					}catch (RejectedExecutionException ex){
						
					}
				} else {
					service.execute(serviceUrlExtension, params);
				}
			}
			}
		}else{
			// no internet access, stop the service call
			ResponseData data=new ResponseData();
			data.responseCode=Constants.NO_INTERNET_RESPONSE_CODE;
			data.errorMessage=mContext.getString(R.string.no_internet);
			// This path uses the one-argument run, so extras are not passed along.
			callback.run(data);
		}

	}
	
	public void testTheGetService(CallBack callBack) {
		
		callService(callBack, RequestMethod.GET, "GetConfigTemp/YOUR_APP_GUID!!2", null,"json",null);
		
	}
	
	public void getCategories(CallBack callBack) {
		
		// Path segments are separated by "!!": here the app GUID, then 0.
		callService(callBack, RequestMethod.GET, "GetCategories/"
				+ mContext.getString(R.string.app_guid) + "!!"
				+ "0", null,"json",null);
		
	}

	public void getArticles(final int catId, CallBack callBack) {
		
		// After the category come a last-id segment of -1 and an empty segment, then the language
		// id; getLatestArticles puts its id where the -1 sits.
		callService(callBack, RequestMethod.GET, "GetArticleData/"
				+ mContext.getString(R.string.app_guid) + "!!" + catId + "!!-1!!!!"
				+ MyUtility.getLanguageId(), null,"json",null);


	}
	
	public void getArticlesNewService(String json,CallBack callBack) {
		
	
		// The JSON request travels in an ArticleTitleRequest header, since MPService sends GET
		// payloads as a header value.
		callService(callBack, RequestMethod.GET, "GetArticleTitleLive/", json,"ArticleTitleRequest",null);
		
		
		

	}

	public void getLatestArticles(final int catId, final String id, CallBack callBack) {
		
		callService(callBack, RequestMethod.GET, "GetArticleData/"
				+ mContext.getString(R.string.app_guid) + "!!" + catId + "!!" + id
				+ "!!!!" + MyUtility.getLanguageId(), null,"json",null);
		
	}
	
	public void getLinks(final int formId,CallBack callBack) {
		
		callService(callBack, RequestMethod.GET, "GetFormLinks/"
				+ formId + "!!0", null,"json",null);
		
	}
	
	
	public void getAppFeedResource(CallBack callBack) {
		
		
		callService(callBack, RequestMethod.GET, "GetAppFeedResource/"
				+ mContext.getString(R.string.app_guid) + "!!"
				+ MyUtility.getLanguageId(), null,"json",null);

		
	}
	
	
	public void uploadDetails(String requestJson,CallBack callBack) {
		

		// POST operations send the JSON request as the body.
		callService(callBack, RequestMethod.POST, "UploadDetails", requestJson,"json",null);
		
	}
	
public void getShortURL(String requestJson,CallBack callBack) {
		

		callService(callBack, RequestMethod.POST, "GetShortURL", requestJson,"json",null);
		
	}
	
	public void getARticleDetailsLive(CallBack callBack,String contentItemId,Object extras) {
		// The content item id is sent in an ArticleItemRequest header, and extras reach the
		// callback with the result.
		callService(callBack, RequestMethod.GET, "GetArticleDataByContentItemLive/", contentItemId,"ArticleItemRequest",extras);
	}

	public void getArticleDetailesCustomPush(CallBack callBack,String contentItemId,Object extras) {
		
		callService(callBack, RequestMethod.GET, "GetArticleDataByContentItemCustom/"+contentItemId, null,"json",extras);

	}
	
	public void validateAndroidAppProductReceipt(String requestJson,CallBack callBack) {
		
		callService(callBack, RequestMethod.POST, "ValidateAndroidAppProductReceipt", requestJson,"json",null);
		
	}
	
	
	public void sendContactUs(String requestJson,CallBack callBack) {
		
		callService(callBack, RequestMethod.POST, "SendContactUs", requestJson,"json",null);
		
	}
	
	public void registerInappPurchaseReceiptv2(String requestJson, CallBack callBack){

		callService(callBack, RequestMethod.POST, "RegisterProductTransactionv2", requestJson,"json",null);
		
	}
	
	
	@Override
	public void taskPreExecute() {

		Log.i("", "the loader called pre");

		if(showLoader){
			if (MyUtility.isNetworkAvailable(mContext)) {
				// The counter rises only from 0, so this method never takes it above 1.
				if (numberOfLoaders == 0) {

					numberOfLoaders++;

				}

			}
		}

	}

	@Override
	public void taskPostExecute() {
		
		// MPService calls this when a task ends, with a 200 response or a failure that is not
		// retried.
		enableAnotherCall=true;

		Log.i("", "the loader called post");
		if(showLoader){
			if (MyUtility.isNetworkAvailable(mContext)) {
				
					numberOfLoaders--;
				
			}
		}

	}

}
