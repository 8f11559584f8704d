package com.dordanor.management;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dordanor.classes.Analytics;
import com.dordanor.classes.AnalyticsLoaded;
import com.dordanor.classes.OpenUDID_manager;
import com.google.gson.Gson;
import com.lanlelor.android.lebanonnews.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the device record through LoadAnalyticsIntoDataBase, whose reports it receives, and sends
 * each record and each view count to the analytics service (R.string.analytics_url).
 */
public class AnalyticsManager implements AnalyticsLoaded {

	private Context mContext;
	private LoadAnalyticsIntoDataBase loader;

	public AnalyticsManager(Context context) {
		mContext = context.getApplicationContext();
		OpenUDID_manager.sync(mContext);
		loader = new LoadAnalyticsIntoDataBase(mContext);
		loader.loaded = this;
		loader.getDataWithoutLocationToDataBase();
	}

	/**
	 * Sends the record; fromLocationUpdate is true for a report made on a location update.
	 */
	@Override
	public void dataBaseLoaded(Analytics analytics, boolean fromLocationUpdate) {
		send("device", new Gson().toJson(analytics));
	}

	/**
	 * Counts one view of itemId in the category categoryType.
	 */
	public void sendSocializeViewItemCount(int languageId, String categoryType,
			String itemId, String extraInfo) {
		try {
			JSONObject json = new JSONObject();
			json.put("Token", OpenUDID_manager.getOpenUDID());
			json.put("GUID", DordaNorUtils.getAppGuid(mContext));
			json.put("LanguageId", languageId);
			json.put("CategoryType", categoryType);
			json.put("ItemId", itemId);
			json.put("ExtraInfo", extraInfo);
			send("viewcount", json.toString());
		} catch (JSONException e) {
			Log.i("", "the view count was not sent: " + e.getMessage());
		}
	}

	/**
	 * Stops the location updates that the record listens to.
	 */
	public void stop() {
		loader.stopLocationListener();
	}

	private void send(final String path, final String body) {
		final String url = mContext.getString(R.string.analytics_url) + path;
		new AsyncTask<Object, Integer, Integer>() {
			@Override
			protected Integer doInBackground(Object... params) {
				return new GetConfigurationsFromWCF().SendHttpPost(url, body);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
