package com.lanlelor.android.service;

import com.lanlelor.android.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * response and output are instance fields, so checkStatusCode reports the last SendHttpGet made on
 * this instance.
 */
public class WCFGetHandler {

	private static final int TIMEOUT_MILLISEC = 30000; // = 30 seconds
	private ResponseData responseData = null;
	private static final String TAG = "HttpClient";
	private  StringBuilder output;
	 private  HttpResponse response ;
	


	/**
	 * Exceptions are printed, not rethrown. When no whole response arrives, the result is -1 with
	 * "time out" whatever the cause. The output is filled whenever a body was read, even for non-200
	 * codes.
	 */
	public ResponseData SendHttpGet(String json,String serviceUrl,String headerName) {
		

		try {

			final BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			// the payload header may hold non-ASCII text (e.g. an Arabic search): send it as UTF-8
			HttpProtocolParams.setHttpElementCharset(httpParams, "UTF-8");
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);

			HttpGet httpGet = new HttpGet(serviceUrl);
			Log.i("", "the post object from get "+json);

			httpGet.setHeader("Accept", "application/json");
			httpGet.setHeader("Content-type", "application/json");

			long startTime = System.currentTimeMillis();
			// the request payload is sent as a header
			httpGet.setHeader(headerName, json);

			 response = httpClient.execute(httpGet);

			HttpEntity entity = response.getEntity();

			Log.i(TAG,
					"HTTPResponse received in ["
							+ (System.currentTimeMillis() - startTime) + "ms]");
			if (entity != null) {

				InputStream instream = entity.getContent();
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));

					String line = "";
					output = new StringBuilder();

					// readLine drops line breaks, so a body of "{\n}" comes back as "{}".
					while ((line = reader.readLine()) != null) {
						output.append(line);
					}
					Log.i("", "the output of the get is: "+output.toString());
				} finally {
					instream.close();
				}

			}
			httpClient.getConnectionManager().shutdown();

		} catch (Exception e) {
			e.printStackTrace();
			// a body cut off by an error is no answer
			response = null;
			output = null;
		} 

			responseData = new ResponseData();
			if (response != null) {
				responseData.responseCode = response.getStatusLine()
						.getStatusCode();
				responseData.errorMessage = response.getStatusLine()
						.getReasonPhrase();
			} else {
				responseData.responseCode = -1;
				responseData.errorMessage = "time out";
				responseData.output = null;
			}

			if (output != null) {

				responseData.output = output.toString();
			}
		

		return responseData;
	}

	/**
	 * Returns 0 if no response has been received yet.
	 */
	public int checkStatusCode() {
		int statusCode = 0;
		try {
			statusCode = response.getStatusLine().getStatusCode();

		} catch (Exception e) {
			e.printStackTrace();
			Log.i("connection", "no connection to the server");
		}

		return statusCode;

	}
}
