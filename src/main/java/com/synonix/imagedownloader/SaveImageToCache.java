package com.synonix.imagedownloader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap to the disk cache file of the configuration's identifier, in the background.
 * It is written to a temporary file first, so checkFileIfExist never sees half a file.
 */
public class SaveImageToCache extends AsyncTask<Void, Void, Boolean> {

	private final File file;
	private final Bitmap bitmap;
	private final Bitmap.CompressFormat format;

	public SaveImageToCache(Activity activity, MyImageViewConfiguration configuration,
			Bitmap bitmap) {
		this.file = StorageManager.getFile(activity, configuration.identifier,
				configuration.imageExtension, configuration.folderName);
		this.bitmap = bitmap;
		String extension = configuration.imageExtension.toLowerCase();
		this.format = extension.equals("jpg") || extension.equals("jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File temp = new File(file.getPath() + ".tmp");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(temp)) {
			if (!bitmap.compress(format, 100, out))
				return false;
		} catch (Exception e) {
			Log.e("SaveImageToCache", "could not save " + file, e);
			temp.delete();
			return false;
		}
		return temp.renameTo(file);
	}
}
