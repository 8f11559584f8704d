package com.synonix.imagedownloader;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of bitmaps by identifier, its size counted in KiB; the least recently used go first.
 */
public class LruImageCache {

	private final LruCache<Object, Bitmap> cache;

	public LruImageCache(int maxSizeInKiB) {
		cache = new LruCache<Object, Bitmap>(maxSizeInKiB) {
			@Override
			protected int sizeOf(Object key, Bitmap bitmap) {
				return bitmap.getByteCount() / 1024;
			}
		};
	}

	public Bitmap getBitmapFromMemCache(Object identifier) {
		if (identifier == null)
			return null;
		return cache.get(identifier);
	}

	public void addBitmapToMemoryCache(Object identifier, Bitmap bitmap) {
		if (identifier != null && bitmap != null && cache.get(identifier) != bitmap)
			cache.put(identifier, bitmap);
	}
}
