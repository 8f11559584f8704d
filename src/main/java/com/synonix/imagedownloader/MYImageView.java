/*
 * An ImageView that gets its picture from a memory cache, disk storage or a network download,
 * chosen by flags in a configuration object. setImageUrl picks the source, and the downloader and
 * disk-read task report back through the ImageDownloadListener callbacks, which end in
 * setImageBitmapAfterLoadComplete. A result is shown only while its identifier still equals the
 * configuration's identifier, so late results for an earlier image are not displayed. The context
 * is cast to Activity for storage and download calls. The XML constructors call setImageUrl before
 * setImageConfiguration can run, so that first load uses the default configuration.
 */
package com.synonix.imagedownloader;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class MYImageView extends ImageView implements ImageDownloadListener {

	
	/**
	 * Defaults until setImageConfiguration replaces it; identifier, cache flags and scaling
	 * options are read from here at each call.
	 */
	private MyImageViewConfiguration configurations = new MyImageViewConfiguration();

	/**
	 * Created on the first download and then reused for later requests.
	 */
	private ImageDownloader imageDownloader;

	/**
	 * Last bitmap accepted for display, returned by getImageBitmap.
	 */
	private Bitmap bitmap;
	private Context mContext;
	
	private ImageLoadedAndSetToView imageLoadedIntoViewListener;
	
	public MYImageView(Context context) {
		super(context);
		this.mContext = context;
	}

	public MYImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		
		initializeVariables(mContext, attrs);
	}

	public MYImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;

		initializeVariables(mContext, attrs);
	}

	/**
	 * Nothing reloads here; call setImageUrl afterwards for the new settings to take effect.
	 */
	public void setImageConfiguration(MyImageViewConfiguration configuration) {
		this.configurations = configuration;
	}

	private void initializeVariables(Context context, AttributeSet attrs) {

		TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.image_with_url, 0, 0);

		try {
			// getString gives null when the attribute is absent; the cache lookups still run, but
			// downloadImage then returns without a request.
			String url = attributes.getString(R.styleable.image_with_url_image_url);
			setImageUrl(url);

		} finally {
			attributes.recycle();
		}
	}

	public void setImageLoadedIntoViewListener(ImageLoadedAndSetToView listener)
	{
		imageLoadedIntoViewListener = listener;
	}
	
	public boolean checkIfImageExistsInCache() {

		// Throws ClassCastException if the view was built with a Context that is not an Activity.
		return StorageManager.checkFileIfExist((Activity) mContext,
				configurations.identifier, configurations.imageExtension,
				configurations.folderName);
	}

	public void setImageUrl(String imageUrl) {

		// Any pending download is cancelled before a new source is chosen.
		if (imageDownloader != null)
			imageDownloader.cancel();

		// Lookup order: both caches on means memory, then disk, then network; disk only means disk
		// then network; memory only means memory then network; neither means download. Cache
		// lookups use configurations.identifier, not the URL.
		if (configurations.isDiskCacheEnabled
				&& configurations.isMemoryCacheEnabled) {

			if (configurations.memoryCache != null) {

				Bitmap bitmap = configurations.memoryCache
						.getBitmapFromMemCache(configurations.identifier);

				if (bitmap != null) {
					Log.i("", "alex example image loaded from memory");
					setImageBitmapFromMemoryCache(bitmap,
							configurations.identifier);
				} else {

					if (checkIfImageExistsInCache())
						loadImageFromStorage();
					else
						downloadImage(imageUrl);
				}
			} else {
				if (checkIfImageExistsInCache())
					loadImageFromStorage();
				else
					downloadImage(imageUrl);
			}
		} else if (configurations.isDiskCacheEnabled) {

			if (checkIfImageExistsInCache())
				loadImageFromStorage();
			else
				downloadImage(imageUrl);
		} else if (configurations.isMemoryCacheEnabled) {

			if (configurations.memoryCache != null) {

				Bitmap bitmap = configurations.memoryCache
						.getBitmapFromMemCache(configurations.identifier);

				if (bitmap != null) {
					Log.i("", "alex example image loaded from memory");
					setImageBitmapFromMemoryCache(bitmap,
							configurations.identifier);
				} else {
					downloadImage(imageUrl);
				}
			} else {
				downloadImage(imageUrl);
			}
		} else {
			downloadImage(imageUrl);
		}
	}

	public void downloadImage(String imageUrl) {

		// A null or empty URL starts no download, so no callback fires and the listener hears
		// nothing.
		if (imageUrl == null || imageUrl.length() <= 0)
			return;

		if (imageDownloader == null) {
			imageDownloader = new ImageDownloader();
			imageDownloader
					.download(imageUrl, this, (Activity) mContext,
							configurations.identifier, configurations.sampleSize);
		} else {
			// The same downloader instance is cancelled and reused.
			imageDownloader.cancel();
			imageDownloader
					.download(imageUrl, this, (Activity) mContext,
							configurations.identifier, configurations.sampleSize);
		}
	}

	/**
	 * Runs on the shared thread pool, away from the UI thread.
	 */
	public void saveImageToInternalSorage(Bitmap bitmapImage) {
		new SaveImageToCache((Activity) mContext, configurations,
				bitmapImage).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void loadImageFromStorage() {
		new GetImageFromCache((Activity) mContext, configurations,
				this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public Bitmap getImageBitmap() {
		return bitmap;
	}

	// ////////////////////////////////////////////////////////////////////////////
	// image downloader callbacks
	// ////////////////////////////////////////////////////////////////////////////

	@Override
	public void ImageDownloaded(Bitmap bitmapToCahce, Bitmap bitmapToShow, Object identifier) {
		
		Log.i("", "alex example image downloaded" + (bitmapToCahce == null) + " " + identifier);

		// Only the bitmap meant for caching goes to disk, which can differ from the one shown.
		if(bitmapToCahce != null && configurations.isDiskCacheEnabled)
			saveImageToInternalSorage(bitmapToCahce);
		setImageBitmapAfterLoadComplete(bitmapToShow, identifier, true);
	}

	@Override
	public void ImageLoadedFromCache(Bitmap bitmap, Object identifier) {
		Log.i("", "alex example image loaded from cache");
		
		setImageBitmapAfterLoadComplete(bitmap, identifier, false);
	}

	// ///////////////////////////////////////////////////////////////////////
	// set image bitmap
	// ///////////////////////////////////////////////////////////////////////

	public void setImageBitmapAfterLoadComplete(Bitmap bitmap,
			Object identifier, boolean isFromDownload) {
		
		// Called before the identifier check, so it fires even for a result that will not be
		// shown, reporting the current identifier and whether a bitmap arrived.
		if(imageLoadedIntoViewListener != null)
			imageLoadedIntoViewListener.imageDownloadedAndSetToView(
					configurations.identifier, (bitmap != null), isFromDownload);
		
		if (bitmap != null) {

			// Stored under the identifier it was loaded for, so a result that is not shown still
			// fills the memory cache.
			cacheImage(identifier, bitmap);

			if (CompareTwoObjects.compare(identifier, configurations.identifier)) {

				this.bitmap = bitmap;

				if(configurations.needsScaling == true)
					setImageBitmapAccourdingToScaleType(bitmap);
				else
					setImageBitmap(bitmap);
			}
			else
			{
				cacheImage(identifier, bitmap);
				
				// A bitmap that is not shown and not kept by a memory cache is recycled to free
				// its pixels.
				if(configurations.isMemoryCacheEnabled == false && bitmap.isRecycled() == false)
					bitmap.recycle();
			}
		}
	}

	public void setImageBitmapFromMemoryCache(Bitmap bitmap,
			Object identifier) {

		if(imageLoadedIntoViewListener != null)
			imageLoadedIntoViewListener.imageDownloadedAndSetToView(
					configurations.identifier, (bitmap != null), false);
		
		// A memory hit is still checked against the current identifier before display.
		if (CompareTwoObjects.compare(identifier, configurations.identifier)) {
			
			this.bitmap = bitmap;

			if(configurations.needsScaling == true)
				setImageBitmapAccourdingToScaleType(bitmap);
			else
				setImageBitmap(bitmap);
		}
		else
		{
			Log.i("", "they are not equal ");
		}
	}
	
	/**
	 * Does nothing when memory caching is off, the bitmap is null or no cache instance is set.
	 */
	public void cacheImage(Object identifier, Bitmap bitmap) {
		if (configurations.isMemoryCacheEnabled) {
			if (bitmap != null)
				if (configurations.memoryCache != null)
					configurations.memoryCache.addBitmapToMemoryCache(
							identifier, bitmap);
		}
	}
	
	public void setImageBitmapAccourdingToScaleType(final Bitmap bm) {

		if (configurations.scaleToAspectRatio) {


			// Posted to the view's queue, so scaling and display run on the UI thread after work
			// already queued there.
			post(new Runnable() {

				@Override
				public void run() {
					setScaleType(ScaleType.CENTER_INSIDE);
					setImageBitmap(MyImageScaler
							.getScaledBitmapToAspectRatio(bm, MYImageView.this));
				}
			});

		} else {
			// Without aspect-ratio scaling, the configured scale type is applied and the bitmap is
			// shown unchanged.
			setScaleType(configurations.scaleType);
			setImageBitmap(bm);
		}
	}
}
