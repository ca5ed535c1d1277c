/*
 * Runs FirstImageManager.getFirstImage off the calling thread and posts the result as message 0;
 * when no image is valid now, nothing is posted and the callback never fires.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class FirstImageLoadThread extends Thread {

	final FirstImageManager owner;
	private final Handler handler;
	
	FirstImageLoadThread(FirstImageManager imagemanager, Handler handler) {
		super();
		this.owner = imagemanager;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Drawable drawable = owner.getFirstImage();

		if (drawable != null) {
			Message msg = handler.obtainMessage(0, drawable);
			handler.sendMessage(msg);
		}
	}

}
