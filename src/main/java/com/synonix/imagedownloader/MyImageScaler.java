package com.synonix.imagedownloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Scales a bitmap to the view's size, and so to its aspect ratio. Before the view has been laid
 * out (no width or height yet) the bitmap is returned as it is.
 */
public class MyImageScaler {

	public static Bitmap getScaledBitmapToAspectRatio(Bitmap bitmap, ImageView view) {
		int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
		int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
		if (bitmap == null || width <= 0 || height <= 0
				|| (bitmap.getWidth() == width && bitmap.getHeight() == height))
			return bitmap;
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
