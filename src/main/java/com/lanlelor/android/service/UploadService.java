/*
 * Runs on the calling thread and blocks until the whole file is sent and the answer is read.
 * Progress is reported through the callback after each buffer is written. Any exception gives a
 * ResponseData with code -1 instead of throwing, and the connection is disconnected in every case.
 */
package com.lanlelor.android.service;

import android.net.Uri;

import com.lanlelor.android.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one file as the raw body of a POST (its name in the FileName header), reporting the
 * percentage sent, and answers the server's code and body.
 */
public class UploadService {

	private static final int TIMEOUT_MILLISEC = 30000;

	public ResponseData SendFile(String serviceUrl, String uri, CallBackWithProgress callback) {
		ResponseData responseData = new ResponseData();
		HttpURLConnection connection = null;
		try {
			// A "file:" URI is turned into its path; any other string is used as a path directly.
			String path = uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
			File file = new File(path);
			long total = file.length();
			connection = (HttpURLConnection) new URL(serviceUrl).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLISEC);
			connection.setReadTimeout(TIMEOUT_MILLISEC);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestProperty("FileName", file.getName());
			// Declaring the length up front lets the body stream without being buffered in memory,
			// so the bytes written must equal total.
			connection.setFixedLengthStreamingMode(total);

			InputStream in = new FileInputStream(file);
			OutputStream out = connection.getOutputStream();
			try {
				byte[] buffer = new byte[8192];
				long sent = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					sent += read;
					if (callback != null) {
						// Math.max keeps an empty file from dividing by zero. For a 20000-byte
						// file, the first 8192 bytes give 8192*100/20000 = 40.
						callback.progress((int) (sent * 100 / Math.max(total, 1)));
					}
				}
			} finally {
				in.close();
				// Closing the output ends the request body; the response can only be read after
				// this.
				out.close();
			}

			responseData.responseCode = connection.getResponseCode();
			responseData.errorMessage = connection.getResponseMessage();
			// Codes of 400 and above carry their body in the error stream, and getInputStream
			// would throw for them.
			InputStream body = responseData.responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (body != null) {
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int read;
				while ((read = body.read(buffer)) != -1) {
					output.write(buffer, 0, read);
				}
				body.close();
				responseData.output = output.toString("UTF-8");
			}
		} catch (Exception e) {
			Log.e("UploadService", "upload failed: " + e);
			// Every failure, not only a timeout, is reported as -1 "time out", the code
			// ResponseData uses for a timeout.
			responseData.responseCode = -1;
			responseData.errorMessage = "time out";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return responseData;
	}
}
