/*
 * Copies a local file on a background thread started by ImageCache.copyFileAsync, into the image
 * cache directory under desFilePath. ImageCache.loadDrawable uses the same directory, so a copy
 * named after a URL's last path segment is found there later and is not downloaded.
 */
package com.pelmevex.app.image;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import pelmevex.max.project.im.MaxApplication;

final class FileCopyThread extends Thread {
	FileCopyThread(ImageCache imagecache, String desFilePath, File file) {
		this.owner = imagecache;
		this.desFilePath = desFilePath;
		srcFile = file;
	}

	@Override
	public final void run() {
		String cachePath;
		if (ImageCache.isSdCardMounted()) {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			cachePath = sdcardPath + "/sampleapp/images";
		} else {
			cachePath = MaxApplication.getInstance().getCacheDir() + "/images";
		}
		File outputDir = new File(cachePath);
		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}
		File file = new File(cachePath, desFilePath);
		// An existing target is never overwritten; the copy runs only when the name is still free.
		if (!file.exists()) {
			FileOutputStream fos = null;
			FileInputStream is = null;
			try {
				fos = new FileOutputStream(file);
				is = new FileInputStream(srcFile);
				byte[] buffer = new byte[1024];

				int length = 0;
				while ((length = is.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
				file.createNewFile();
				fos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(fos);
				closeQuietly(is);
				file.delete();
			}
	    }
	}

	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}

	final ImageCache owner;
	private final String desFilePath;
	private final File srcFile;
}
