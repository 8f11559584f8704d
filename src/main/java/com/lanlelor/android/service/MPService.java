/*
 * Runs one web-service request on a background thread and, if the answer is not a success, repeats
 * it once against a second base URL. The constructor reads both base URLs from string resources
 * and starts with the primary one. doInBackground joins the selected base with the path in
 * args[0], sends args[1] as the payload through the POST or GET handler, and keeps both for a
 * replay. onPostExecute either reports to the listener and callback, or starts a copy aimed at the
 * fallback URL whose flag stops further retries. setTaskListener must be called before execution,
 * because both lifecycle hooks call the listener.
 */
package com.lanlelor.android.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.lanlelor.android.lebanonnews.R;
import com.lanlelor.android.raw.Constants;
import com.lanlelor.android.utils.Log;

public class MPService extends AsyncTask<Object, Integer, ResponseData> {

	private String url;
	private String dotComServiceBaseURL = "";
	private String dotNetServiceBaseURL = "";
	private String selectedServiceBaseUrl = "";
	/**
	 * When true, a failed answer is delivered instead of retried; the retry copy sets it, so a
	 * request makes at most two attempts.
	 */
	private boolean stopRedundatCalls = false;
	private CallBack mCallBack;
	private Activity mContext;
	private RequestMethod requestType;
	private String headerName;
	private Object extras;
	/**
	 * Kept from doInBackground so the retry can resend it; it stays null when the payload argument
	 * was null.
	 */
	private String params ;
	private AsyncTaskMethodsListener loaderListener;
	public MPService(Context context, CallBack callback, RequestMethod type, String headerName, Object extras) {

		mCallBack = callback;
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		mContext = (Activity) context;
		requestType = type;
		dotComServiceBaseURL = context.getString(R.string.service_url);
		// Requests start on the primary URL; setSelectedServiceUrl replaces it before execution,
		// as the retry does.
		selectedServiceBaseUrl=dotComServiceBaseURL;
		dotNetServiceBaseURL = context.getString(R.string.fallback_service_url);
		this.headerName=headerName;
		this.extras=extras;

	}
	
	public void setTaskListener(AsyncTaskMethodsListener mLoaderListener) {
		this.loaderListener = mLoaderListener;
	}

	public void setSelectedServiceUrl(String selectedUrl) {
		selectedServiceBaseUrl = selectedUrl;
	}

	public void setStopRedundantCalls(boolean redundancyFlag) {
		stopRedundatCalls = redundancyFlag;
	}

	@Override
	public void onPreExecute() {
		loaderListener.taskPreExecute();
		Log.i("testing", "task onpreexecute");
	}
	
	@Override
	protected void onPostExecute(ResponseData result) {
		Log.i("testing", "task onpostexecute " + result.responseCode);
		// a failure that is not retried ends the task as a success does, so the caller hears of it
		if (result.responseCode == Constants.STATUS_SUCCESS || stopRedundatCalls) {
			
			loaderListener.taskPostExecute();
			Log.i("testing", "task onpostexecute");
			if (mCallBack != null) {
				mCallBack.run(result, extras);
			}
		} else {
			// retry once against the fallback service
			if(!stopRedundatCalls){
				Log.i("", "the parameters sent are: "+requestType+" "+url+" "+params+" "+headerName+" "+extras);
				// The copy shares callback, listener and extras, so the caller receives one
				// outcome; the copy's onPreExecute calls taskPreExecute again.
				MPService service = new MPService(mContext, mCallBack, requestType,headerName,extras);
				service.setTaskListener(loaderListener);
				service.setStopRedundantCalls(true);
				service.setSelectedServiceUrl(dotNetServiceBaseURL);
				// executeOnExecutor with the thread pool lets the retry run alongside other tasks;
				// plain execute is used on releases older than Honeycomb.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					service.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, params);
				} else {
					service.execute(url, params);
				}
			}
			
		}
	}

	// Where the execution is made on the background
	@Override
	protected ResponseData doInBackground(Object... args) {
		
		Log.i("testing", "task do inbackground");
		// Build the final service url using the selectedServiceBaseUrl
		String finalUrl = selectedServiceBaseUrl + args[0];
		Log.i("", "the service url is: "+finalUrl);
		// Only the path is stored, so the retry can put the fallback base in front of it instead
		// of stacking two bases.
		url=(String) args[0];
		
		// An absent payload becomes an empty string; the GET handler then sends an empty header
		// value.
		String innerParams="";
		if(args[1]!=null){
			innerParams=(String) args[1];
			params=innerParams;
		}
		// Stays null for any method other than POST or GET.
		ResponseData responseData = null;
		switch (requestType) {
		case POST:
			responseData = new WCFPostHandler().SendHttpPost(innerParams, finalUrl);
			break;
		case GET:
			responseData = new WCFGetHandler().SendHttpGet(innerParams, finalUrl,headerName);
			break;

		default:
			// Unsupported request method
			break;

		}
		
		Log.i("testing", "finished do in background");
		
		return responseData;
	}


}
