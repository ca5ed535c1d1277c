/*
 * Delivers a DrawableLoadThread result to ImageCallback on the thread that created this handler,
 * with the client and URL stored at construction; message.obj must hold a Drawable.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
	CallbackHandler(ImageCache imagecache, ImageCallback imagecallback,
			Object client, String url) {
		super();
		this.owner = imagecache;
		callback = imagecallback;
		this.client = client;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message message) {
		callback.onImageLoaded(client, url, (Drawable) message.obj);
	}

	final ImageCache owner;
	private final ImageCallback callback;
	private final Object client;
	private final String url;
}
