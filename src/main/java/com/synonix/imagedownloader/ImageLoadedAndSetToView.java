package com.synonix.imagedownloader;

/**
 * Told by MYImageView when a load ends: whether a bitmap was loaded, and whether it came from a
 * download (true) or from the memory or disk cache (false).
 */
public interface ImageLoadedAndSetToView {

	void imageDownloadedAndSetToView(Object identifier, boolean loadedImage, boolean isDownloaded);
}
