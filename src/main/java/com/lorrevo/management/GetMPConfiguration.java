package com.lorrevo.management;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lorrevo.classes.Constants;
import com.lorrevo.classes.LoadingAdsConfigurations;
import com.lorrevo.classes.MPConfigurations;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the app's ad configuration from the ad configuration service and compares it with the
 * stored one (Constants.cdb). When the service cannot be reached, the stored configuration is
 * answered with nothing changed, so the managers go on with the stored ads.
 */
public class GetMPConfiguration extends AsyncTask<Void, Void, MPConfigurations> {

    private final Context mContext;
    private final LoadingAdsConfigurations listener;

    public GetMPConfiguration(Context context, LoadingAdsConfigurations listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected MPConfigurations doInBackground(Void... params) {
        try {
            JSONObject json = new JSONObject(read(mContext, "GetConfiguration"));
            return new MPConfigurations(json.getInt("ConfigurationVersion"), json.getInt("AdsModuleVersion"));
        } catch (Exception e) {
            Log.i("", "the ad configuration could not be loaded: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(MPConfigurations served) {
        MPConfigurations stored = Constants.cdb.getConfiguration();
        if (served == null) {
            listener.ConfigurationsLoaded(stored, false, false);
        } else {
            listener.ConfigurationsLoaded(served,
                    stored == null || stored.getConfigurationVersion() != served.getConfigurationVersion(),
                    stored == null || stored.getAdsModuleVersion() != served.getAdsModuleVersion());
        }
    }

    public void stopCurrentTask() {
        cancel(true);
    }

    /** The body of the service's answer to this method for this app; throws on any failure. */
    static String read(Context context, String method) throws Exception {
        URL url = new URL(Constants.getAdServiceUrl(context) + method + "?app="
                + URLEncoder.encode(context.getPackageName(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("the ad service answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
