package com.lorrevo.management;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorrevo.classes.Advertisement;
import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app's ads list (every size) from the ad configuration service, stores it in
 * Constants.adb with the configuration it belongs to in Constants.cdb, then calls
 * NewAdsModuleLoaded. When the service cannot be reached the stored ads stay and the listener is
 * still called, so it goes on with them.
 */
public class GetAdsModule extends AsyncTask<Void, Void, JSONObject> {

    private final Context mContext;
    private final LoadingAdsConfigurations listener;

    public GetAdsModule(Context context, LoadingAdsConfigurations listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        try {
            return new JSONObject(GetMPConfiguration.read(mContext, "GetAdsModule"));
        } catch (Exception e) {
            Log.i("", "the ads module could not be loaded: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject module) {
        if (module != null) {
            try {
                JSONArray list = module.getJSONArray("Ads");
                List<Advertisement> ads = new ArrayList<Advertisement>();
                for (int i = 0; i < list.length(); i++) {
                    JSONObject ad = list.getJSONObject(i);
                    ads.add(new Advertisement(ad.getString("TypeName"), ad.optString("Key1"), ad.optString("Key2"),
                            ad.optString("ScriptDescription"), ad.getString("Size")));
                }
                Constants.adb.replaceAllAds(ads);
                Constants.cdb.saveConfiguration(new MPConfigurations(module.getInt("ConfigurationVersion"),
                        module.getInt("AdsModuleVersion")));
            } catch (Exception e) {
                Log.i("", "the ads module could not be read: " + e);
            }
        }
        listener.NewAdsModuleLoaded();
    }

    public void stopCurrentTask() {
        cancel(true);
    }
}
