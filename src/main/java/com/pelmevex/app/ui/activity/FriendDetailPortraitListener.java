/*
 * Sets a loaded portrait as the background of the detail screen's portrait view, passing the
 * drawable through unchanged.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.pelmevex.app.R;
import com.pelmevex.app.image.PortraitCallback;

final class FriendDetailPortraitListener implements PortraitCallback {
	final FriendDetailApp activity;

	FriendDetailPortraitListener(FriendDetailApp friendDetailApp){
		this.activity = friendDetailApp;
	}

	@Override
	public final void onPortraitLoaded(Drawable drawable){
		this.activity.findViewById(R.id.portrait).setBackgroundDrawable(drawable);
	}
}
