/*
 * Sends a JSON body by HTTP POST and wraps the status code, reason phrase and body in a
 * ResponseData. Connecting and reading each time out after 10 seconds. A connect timeout or any
 * other exception yields code -1 with "time out" and no output; a completed request yields the
 * server's code and reason. The last response stays in a field, so checkStatusCode can report its
 * status later.
 */
package com.lanlelor.android.service;

import com.lanlelor.android.utils.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class WCFPostHandler {

	private static final int TIMEOUT_MILLISEC = 10000; // = 10 seconds
	private  ResponseData responseData = null;
	 private  StringBuilder output;
	 private  HttpResponse response ;

	public WCFPostHandler() {
		
	}

	public ResponseData SendHttpPost(String json,String serviceUrl) {
		

		try {

			
			final BasicHttpParams httpParams = new BasicHttpParams();
			
			// Set the timeout in milliseconds until a connection is
			// established.
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			
			Log.i("", "the post object is ya karim: "+json);
			
			DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
			HttpPost httpPost = new HttpPost(serviceUrl);
			

			httpPost.setHeader("Accept", "application/json");
			httpPost.setHeader("Content-type", "application/json");

			
			long startTime = System.currentTimeMillis();

			
			// The body is encoded as UTF-8 bytes; a null json makes getBytes throw, which the
			// generic catch turns into a -1 result.
			httpPost.setEntity(new ByteArrayEntity(json.getBytes("UTF8")));
			
			httpPost.setHeader("json", json);
			 response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			Log.i("Post request",
					"HTTPResponse received in ["
							+ (System.currentTimeMillis() - startTime) + "ms]");

			if (entity != null) {

				InputStream instream = entity.getContent();
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(instream));

					String line = "";
					 output = new StringBuilder();

					// Lines are joined without separators, so line breaks in the body are dropped.
					while ((line = reader.readLine()) != null) {
						output.append(line);
					}
					
					Log.i("success", output.toString());
				} finally {
					instream.close();
				}
				
			}
			// A new client is built for each call, and shutting down its connection manager
			// releases its connections.
			httpClient.getConnectionManager().shutdown();
			
			
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			responseData = new ResponseData();
			responseData.responseCode = -1;
			responseData.errorMessage = "time out";
			responseData.output = null;
			
			
			return responseData;
			
		} catch (Exception e) {
			// no whole answer: neither this call's partial one nor an earlier call's is returned
			response = null;
		} 
		
			responseData = new ResponseData();
			if (response != null) {
				responseData.responseCode = response.getStatusLine().getStatusCode();
				responseData.errorMessage = response.getStatusLine().getReasonPhrase();
				if (output != null) {
					responseData.output = output.toString();
				}
				
		} else {
			responseData.responseCode = -1;
			responseData.errorMessage = "time out";
			responseData.output = null;
			
		}
		
		
		
		return responseData;
	}

	/**
	 * Returns 0 before any request or after a failed one, because the null response throws inside
	 * the try.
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
