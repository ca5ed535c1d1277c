/*
 * Shows a loaded portrait as the background of the friend detail screen's portrait view, with the
 * same body as FriendDetailPortraitListener.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.Drawable;

import com.pelmevex.app.R;
import com.pelmevex.app.image.PortraitCallback;

final class FriendDetailPortraitListenerAlt implements PortraitCallback {
    final FriendDetailApp activity;

    FriendDetailPortraitListenerAlt(FriendDetailApp friendDetailApp) {
        this.activity = friendDetailApp;
    }

	@Override
	public final void onPortraitLoaded(Drawable drawable){
		this.activity.findViewById(R.id.portrait).setBackgroundDrawable(drawable);
	}
}
