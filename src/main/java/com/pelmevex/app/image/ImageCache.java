/*
 * Keeps downloaded drawables in a static, size-limited in-memory map backed by files on external
 * storage or in the app cache directory. loadImageAsync starts a DrawableLoadThread, which returns
 * the cached drawable or calls loadDrawable. loadDrawable downloads the file if needed, decodes it
 * and stores it with put. A CallbackHandler then delivers the result. The static map and key list
 * exist only after getInstance has run the constructor once.
 */
package com.pelmevex.app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import pelmevex.max.project.im.MaxApplication;

public final class ImageCache {

	private static ImageCache instance;
	/**
	 * Sum of the file lengths of all cached entries, kept at or below 524288 bytes by put.
	 */
	private static long totalSize;
	/**
	 * URLs in insertion order; index 0 is the oldest and is evicted first.
	 */
	private static ArrayList keys;
	static HashMap cache;
	
	/**
	 * Each construction resets the static state; getInstance makes this happen once.
	 */
	private ImageCache() {
		totalSize = 0;
		keys = new ArrayList();
		cache = new HashMap();
	}
	
	public static Drawable getCachedDrawable(String url) {
		// The null check on cache lets this be called before getInstance, returning null.
		if (cache != null && cache.get(url) != null) {
			CacheEntry entry = (CacheEntry) cache.get(url);
			return entry.drawable;
		}
		return null;
	}
	
	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}
	
	private static synchronized void put(String url, long drawableSize, Drawable drawable) {
		// A replaced URL gives back its size first, so adding the same image again is not counted
		// twice.
		if (cache.containsKey(url)) {
			ImageCache.totalSize -= ((CacheEntry) cache.get(url)).size;
			cache.remove(url);
			keys.remove(url);
		}
		if (ImageCache.hasRoom(drawableSize)) {
			CacheEntry entry = new CacheEntry();
			entry.size = drawableSize;
			entry.drawable = drawable;
			ImageCache.totalSize += drawableSize;
			cache.put(url, entry);
			if (!keys.contains(url)) {
				keys.add(url);
			}
		} else {
			// When the cache is full, the oldest entry is dropped and put retries; an image larger
			// than 524288 bytes is never cached. E.g. a total of 500000 plus 100000 overflows, and
			// dropping a 90000 entry leaves 410000, so 510000 fits.
			if (drawableSize <= 524288L && cache.size() > 0) {
				String rootKey = (String)keys.get(0);
				CacheEntry rootEntry = (CacheEntry)cache.get(rootKey);
				ImageCache.totalSize -= rootEntry.size;
				cache.remove(rootKey);
				keys.remove(0);
				put(url, drawableSize, drawable);
			}
		}
	}

	private static synchronized boolean hasRoom(long drawableSize) {
		boolean hasRoom = false;
		if ((ImageCache.totalSize+drawableSize) <= 524288L) {
			hasRoom = true;
		}
		return hasRoom;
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
	
	public final void loadImageAsync(Object client, String url, final ImageCallback callback) {
		CallbackHandler handler = new CallbackHandler(this, callback, client, url);
		DrawableLoadThread thread = new DrawableLoadThread(this, url, handler);
		thread.start();
	}
	
	public final void copyFileAsync(File srcFile, final String desFilePath) {
		FileCopyThread thread = new FileCopyThread(this, desFilePath, srcFile);
		thread.start();
	}
	
	public static Drawable getDrawable(String url) {
		Drawable drawable = null;
		CacheEntry entry;
		synchronized (ImageCache.class) {
			entry = (CacheEntry) cache.get(url);
		}
		if (entry != null) {
		    drawable = entry.drawable;
		}
		
		// 如果在缓存中不存在, 则从网络上请求
		if (drawable == null && url != null) {
			// 从网络上获取预览图片并缓存
			drawable = loadDrawable(url);
		}
		return drawable;
	}
	
	/**
	 * Synchronized on the class, so downloads and decodes from all threads run one at a time. The
	 * file name is the URL's last path segment, so two URLs ending in the same name share one
	 * file.
	 */
	static synchronized Drawable loadDrawable(String url) {
		Drawable drawable = null;
		Bitmap bm;
		// 取文件名
		String name = url.substring(url.lastIndexOf("/") + 1);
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
		// An empty file, such as one left by a failed download, is treated as missing and fetched
		// again.
		if (!file.exists() || file.length() == 0) {
			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				InputStream in = null;
				try {
					in = new URL(url).openStream();
					byte[] bis = readStream(in);
					out.write(bis);
				} finally {
					try {
						if (in != null) {
							in.close();
						}
					} finally {
						out.close();
					}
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
				drawable = new BitmapDrawable(bm);
				// 存储到缓存中
				put(url, file.length(), drawable);
				return drawable;
			}

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	static synchronized boolean isSdCardMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)){  
            return true;  
        }
        return false;
	}
}
