/*
 * Background worker for ImageCache.loadImageAsync: it returns the cached drawable for the URL, or
 * calls ImageCache.loadDrawable to fetch and cache it, then posts the drawable as message 0.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableLoadThread extends Thread {
	DrawableLoadThread(ImageCache imagecache, String url2, Handler handler2) {
		super();
		this.owner = imagecache;
		this.url = url2;
		this.handler = handler2;
	}

	@Override
	public final void run() {
		Drawable drawable = null;
		// Reads the static ImageCache.cache directly, and that map is created only by the
		// ImageCache constructor; loadImageAsync runs on an instance, so the map exists here.
		if (ImageCache.cache.get(url) != null) {
			CacheEntry entry = (CacheEntry) ImageCache.cache.get(url);
			drawable = entry.drawable;
		}
		// 如果在缓存中不存在, 则从网络上请求
		if (drawable == null && url != null) {
			// 从网络上获取预览图片并缓存
			drawable = ImageCache.loadDrawable(url);
		}
		if (drawable != null) {
			Message msg = handler.obtainMessage(0, drawable);
			handler.sendMessage(msg);
		}
	}

	final ImageCache owner;
	private final String url;
	private final Handler handler;
}
