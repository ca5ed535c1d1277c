/*
 * Hands the drawable posted by FirstImageLoadThread to FirstImageCallback on the thread that
 * created the handler; a Handler built without a Looper argument needs a Looper on that thread.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class FirstImageHandler extends Handler {

	private final FirstImageCallback callback;
	final FirstImageManager owner;

	FirstImageHandler(FirstImageManager imagemanager, FirstImageCallback imagecallback) {
		super();
		this.owner = imagemanager;
		this.callback = imagecallback;
	}

	@Override
	public final void handleMessage(Message message) {
		callback.onFirstImageLoaded((Drawable)message.obj);
	}
}
