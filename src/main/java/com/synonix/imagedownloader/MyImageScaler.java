package com.synonix.imagedownloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Scales a bitmap, keeping its aspect ratio, to the largest size that fits inside the view. Before
 * the view has been laid out (no width or height yet) the bitmap is returned as it is.
 */
public class MyImageScaler {

	public static Bitmap getScaledBitmapToAspectRatio(Bitmap bitmap, ImageView view) {
		int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		if (bitmap == null || width <= 0 || height <= 0)
			return bitmap;
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
		if (scaledWidth == bitmap.getWidth() && scaledHeight == bitmap.getHeight())
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
	}
}
