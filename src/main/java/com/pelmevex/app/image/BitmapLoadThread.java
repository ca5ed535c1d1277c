/*
 * Background worker for ImageLoader.loadBitmapAsync: it takes the bitmap from the owner's memory
 * cache, or else downloads it through downloadBitmap. It wraps the bitmap in a BitmapDrawable and
 * sends it to the handler as message 0. When no bitmap results, no message is sent and the
 * listener is never called.
 */
package com.pelmevex.app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class BitmapLoadThread extends Thread {

	final ImageLoader owner;
	private final String url;
	private final String indextpl;
	private final Handler handler;
	
	BitmapLoadThread(ImageLoader imagemanager, String url, String indextpl, Handler handler) {
		super();
		this.owner = imagemanager;
		this.url = url;
		this.indextpl = indextpl;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Bitmap bm = null;
		if (owner.memoryCache.getBitmap(url) != null) {
			bm = owner.memoryCache.getBitmap(url);
		}
		// 如果在缓存中不存在, 则从网络上请求
		if (bm == null && url != null) {
			// 从网络上获取预览图片并缓存
			bm = owner.downloadBitmap(url, indextpl);
		}
		if (bm != null) {
			Drawable drawable = new BitmapDrawable(bm);
			Message msg = handler.obtainMessage(0, drawable);
			handler.sendMessage(msg);
		}
	}
}
