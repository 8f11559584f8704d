package com.synonix.imagedownloader;

import android.graphics.Bitmap;

/**
 * Receives the bitmaps that ImageDownloader and GetImageFromCache produce, on the UI thread. A null
 * bitmap means the load failed.
 */
public interface ImageDownloadListener {

	void ImageDownloaded(Bitmap bitmapToCahce, Bitmap bitmapToShow, Object identifier);

	void ImageLoadedFromCache(Bitmap bitmap, Object identifier);
}
