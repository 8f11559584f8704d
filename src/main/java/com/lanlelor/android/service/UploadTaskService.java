/*
 * Uploads in the background by passing the given uri and the primary service URL plus "Upload" to
 * UploadService.SendFile. Its result goes to the callback, which runs on the background thread,
 * not the UI thread.
 */
package com.lanlelor.android.service;

import android.app.Activity;
import android.os.AsyncTask;

import com.lanlelor.android.lebanonnews.R;

public class UploadTaskService extends AsyncTask<Void, Void, Void> {
	private Activity mContext;
	private String uri;
	private CallBackWithProgress callback;

	public UploadTaskService(Activity mContext, String uri,
			CallBackWithProgress callback) {
		this.mContext = mContext;
		this.uri = uri;
		this.callback = callback;
	}

	@Override
	protected Void doInBackground(Void... params) {
		UploadService service = new UploadService();
		callback.run(service.SendFile(mContext.getString(R.string.service_url)
				+ "Upload", uri, callback));
		return null;
	}
}
