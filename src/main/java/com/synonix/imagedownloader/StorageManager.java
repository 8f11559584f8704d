package com.synonix.imagedownloader;

import android.app.Activity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * The disk cache: one file per identifier and extension, in a folder under the app's files
 * directory. The file is named by the MD5 of the identifier, so any identifier (a URL) fits.
 */
public class StorageManager {

	public static File getFolder(Activity activity, String folderName) {
		return new File(activity.getFilesDir(), folderName);
	}

	public static File getFile(Activity activity, Object identifier,
			String imageExtension, String folderName) {
		return new File(getFolder(activity, folderName), md5(String.valueOf(identifier))
				+ "." + imageExtension);
	}

	public static boolean checkFileIfExist(Activity activity, Object identifier,
			String imageExtension, String folderName) {
		return getFile(activity, identifier, imageExtension, folderName).isFile();
	}

	private static String md5(String text) {
		try {
			StringBuilder name = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(
					text.getBytes(StandardCharsets.UTF_8)))
				name.append(String.format("%02x", b));
			return name.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
