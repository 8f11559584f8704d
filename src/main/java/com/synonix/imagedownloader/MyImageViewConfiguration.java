package com.synonix.imagedownloader;

import android.widget.ImageView;

/**
 * How a MYImageView finds, caches and shows its image. The identifier names the image in the
 * memory cache and, with the extension, its file in folderName on disk.
 */
public class MyImageViewConfiguration {

	public Object identifier;

	public String folderName = "images";
	public String imageExtension = "png";

	public boolean isDiskCacheEnabled = false;
	public boolean isMemoryCacheEnabled = false;
	public LruImageCache memoryCache;

	/** BitmapFactory's inSampleSize: 2 decodes at half width and height. */
	public int sampleSize = 1;

	public boolean needsScaling = false;
	public boolean scaleToAspectRatio = false;
	public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
}
