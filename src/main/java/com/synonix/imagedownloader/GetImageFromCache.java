package com.synonix.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;

/**
 * Decodes the disk cache file of the configuration's identifier in the background, with the
 * configuration's sample size, and hands the bitmap (null when it cannot be read) to the listener.
 */
public class GetImageFromCache extends AsyncTask<Void, Void, Bitmap> {

	private final File file;
	private final Object identifier;
	private final int sampleSize;
	private final ImageDownloadListener listener;

	public GetImageFromCache(Activity activity, MyImageViewConfiguration configuration,
			ImageDownloadListener listener) {
		this.file = StorageManager.getFile(activity, configuration.identifier,
				configuration.imageExtension, configuration.folderName);
		this.identifier = configuration.identifier;
		this.sampleSize = configuration.sampleSize;
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		listener.ImageLoadedFromCache(bitmap, identifier);
	}
}
