/*
 * Loads bitmaps for listeners. loadBitmapAsync starts a BitmapLoadThread, which checks memoryCache
 * and otherwise calls downloadBitmap; an ImageLoaderHandler passes the drawable to the
 * ImageLoadListener. downloadBitmap stores files in the same directory as ImageCache but puts
 * indextpl in front of each name.
 */
package com.pelmevex.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.pelmevex.app.util.BitmapCache;

import pelmevex.max.project.im.MaxApplication;

public final class ImageLoader {

	private static ImageLoader instance;
	
	/**
	 * Shared by every load through the singleton and filled only by downloadBitmap.
	 */
	BitmapCache memoryCache = new BitmapCache();
	
	private ImageLoader() {
	}
	
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}
	
	private synchronized void cacheBitmap(String url, Bitmap bm) {
		memoryCache.putBitmap(url, bm);
	}
	
	private static synchronized byte[] readStream(InputStream is) throws IOException {
		int read = 0;
		int bufSize = 1024;
		byte[] buf = new byte[bufSize];
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		while ((read = is.read(buf, 0, bufSize)) != -1) {
			bos.write(buf, 0, read);
			bos.flush();
		}
		
		return bos.toByteArray();
	}
	
	private synchronized boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)){  
            return true;  
        }
        return false;
	}
	
	public final void loadBitmapAsync(Object client, String url, final ImageLoadListener callback, String indextpl) {
		ImageLoaderHandler handler = new ImageLoaderHandler(this, callback, client, url);
		BitmapLoadThread thread = new BitmapLoadThread(this, url, indextpl, handler);
		thread.start();
	}
	
	/**
	 * Synchronized on the loader, so only one download or decode runs at a time across all
	 * BitmapLoadThreads.
	 */
	synchronized Bitmap downloadBitmap(String url, String indextpl ) {
		Bitmap bm;
		// 取文件名
		String name = indextpl + url.substring(url.lastIndexOf("/") + 1);
		String cachePath;
		if (isSdCardMounted()) {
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
		// 以最后文件名为缓存文件名
		File file = new File(cachePath, name);
		// A zero-length file left by an earlier failure is deleted and downloaded again.
		if (!file.exists() || file.length() == 0) {
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				try {
					InputStream in = new URL(url).openStream();
					try {
						byte[] bis = readStream(in);
						out.write(bis);
					} finally {
						in.close();
					}
				} finally {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	try {
		if (file.length() > 0) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;

			bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
			// The bitmap is cached under the URL alone, without the prefix, so later lookups in
			// BitmapLoadThread find it whatever indextpl is passed.
			cacheBitmap(url, bm);
			return bm;
		}
	} catch (OutOfMemoryError e) {
		e.printStackTrace();
	} catch (NullPointerException e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
		
		// Returns null when the download left no bytes or when decoding threw.
		return null;
	}
}
