package com.synonix.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image at a time in the background and hands it to the listener on the UI thread:
 * ImageDownloaded(full bitmap to cache, bitmap decoded with the sample size to show, identifier),
 * or null bitmaps when the URL fails, answers other than 200 or is no image. A new download or
 * cancel() drops the one before, whose result then never reaches the listener.
 */
public class ImageDownloader {

	private Download current;

	public void download(String imageUrl, ImageDownloadListener listener, Activity activity,
			Object identifier, int sampleSize) {
		cancel();
		current = new Download(imageUrl, listener, activity, identifier, sampleSize);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(current);
	}

	public void cancel() {
		if (current != null) {
			current.cancel();
			current = null;
		}
	}

	private static class Download implements Runnable {
		private final String imageUrl;
		private final ImageDownloadListener listener;
		private final Activity activity;
		private final Object identifier;
		private final int sampleSize;
		private volatile boolean cancelled;
		private volatile HttpURLConnection connection;

		Download(String imageUrl, ImageDownloadListener listener, Activity activity,
				Object identifier, int sampleSize) {
			this.imageUrl = imageUrl;
			this.listener = listener;
			this.activity = activity;
			this.identifier = identifier;
			this.sampleSize = sampleSize;
		}

		void cancel() {
			cancelled = true;
			HttpURLConnection activeConnection = connection;
			if (activeConnection != null)
				activeConnection.disconnect();
		}

		@Override
		public void run() {
			Bitmap toCache = null, toShow = null;
			try {
				byte[] data = read();
				if (data != null) {
					toCache = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (toCache != null && sampleSize > 1) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = sampleSize;
						toShow = BitmapFactory.decodeByteArray(data, 0, data.length, options);
					} else {
						toShow = toCache;
					}
				}
			} catch (Exception e) {
				if (!cancelled)
					Log.e("ImageDownloader", "could not download " + imageUrl, e);
			}
			if (cancelled)
				return;
			final Bitmap bitmapToCache = toCache, bitmapToShow = toShow;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (!cancelled)
						listener.ImageDownloaded(bitmapToCache, bitmapToShow, identifier);
				}
			});
		}

		private byte[] read() throws Exception {
			connection = (HttpURLConnection) new URL(imageUrl).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return null;
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				try (InputStream in = connection.getInputStream()) {
					byte[] buffer = new byte[8192];
					for (int n; !cancelled && (n = in.read(buffer)) != -1; )
						out.write(buffer, 0, n);
				}
				return cancelled ? null : out.toByteArray();
			} finally {
				connection.disconnect();
			}
		}
	}
}
