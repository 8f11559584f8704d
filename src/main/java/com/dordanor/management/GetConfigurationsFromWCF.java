/*
 * Makes blocking HTTP calls with the Apache client: SendHttpGet fetches a JSON object, and
 * SendHttpPost posts a JSON body and reports the status. Each call builds a fresh client with
 * 30-second connect and read timeouts. Every failure is logged and turned into null or -1 instead
 * of being thrown, so callers check the result. AnalyticsManager runs the post from an AsyncTask
 * because the call blocks.
 */
package com.dordanor.management;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

/**
 * Plain HTTP calls of the analytics library.
 */
public class GetConfigurationsFromWCF {

	private static final int TIMEOUT_MILLISEC = 30000; // = 30 seconds

	private DefaultHttpClient newClient() {
		BasicHttpParams httpParams = new BasicHttpParams();
		// The connection timeout limits the connect, and the socket timeout limits each wait for
		// data, so a stalled read fails after 30 seconds instead of hanging.
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
		return new DefaultHttpClient(httpParams);
	}

	/**
	 * The answer's body as JSON, or null when the call fails, the status is not 200 or the body is
	 * no JSON object.
	 */
	public JSONObject SendHttpGet(String serviceUrl) {
		try {
			HttpGet httpGet = new HttpGet(serviceUrl);
			httpGet.setHeader("Accept", "application/json");
			HttpResponse response = newClient().execute(httpGet);
			HttpEntity entity = response.getEntity();
			// A status other than 200, for example 204 or 404, returns null without reading the
			// body.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || entity == null) {
				return null;
			}
			InputStream instream = entity.getContent();
			StringBuilder output = new StringBuilder();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream, "UTF-8"));
				String line;
				// readLine drops the line breaks, so a body spread over several lines is parsed as
				// one joined line.
				while ((line = reader.readLine()) != null) {
					output.append(line);
				}
			} finally {
				// Closing in finally releases the stream even when reading throws.
				instream.close();
			}
			return new JSONObject(output.toString());
		} catch (Exception e) {
			Log.i("", "the get failed: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Posts json and answers the status code, or -1 when no answer came.
	 */
	public int SendHttpPost(String serviceUrl, String json) {
		try {
			HttpPost httpPost = new HttpPost(serviceUrl);
			httpPost.setHeader("Content-type", "application/json");
			httpPost.setEntity(new ByteArrayEntity(json.getBytes("UTF-8")));
			HttpResponse response = newClient().execute(httpPost);
			if (response.getEntity() != null) {
				// The answer body is never read; closing its stream still releases it.
				response.getEntity().getContent().close();
			}
			// Any status is returned, including 500; only a thrown exception gives -1.
			return response.getStatusLine().getStatusCode();
		} catch (Exception e) {
			Log.i("", "the post failed: " + e.getMessage());
			return -1;
		}
	}
}
