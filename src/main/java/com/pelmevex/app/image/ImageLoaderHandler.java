/*
 * Forwards the drawable posted by BitmapLoadThread to ImageLoadListener, together with the client
 * object given to loadBitmapAsync, on the thread that created the handler.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class ImageLoaderHandler extends Handler {

	private final ImageLoadListener callback;
	private final Object client;
	private final String url;
	final ImageLoader owner;

	ImageLoaderHandler(ImageLoader imagemanager, ImageLoadListener imagecallback,
			Object client, String url) {
		super();
		this.owner = imagemanager;
		callback = imagecallback;
		this.client = client;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message message) {
		callback.onImageLoaded(client, (Drawable) message.obj);
	}
}
