/*
 * Shows a loaded portrait, cropped round, in the peer head image of the in-call screen. The view
 * is found through HBInCallActivity's static callInfo field, while the stored activity supplies
 * the resources for the new drawable.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.PortraitCallback;
import com.pelmevex.app.util.BitmapUtil;

final class AvatarLoadCallback2 implements PortraitCallback {
	@SuppressWarnings("synthetic-access")
	AvatarLoadCallback2(HBInCallActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onPortraitLoaded(Drawable drawable) {
		// A null drawable leaves the current head image as it is. The loader must deliver a
		// BitmapDrawable, because the cast fails on any other Drawable type.
		if (drawable != null) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			ImageView peerImageView = (ImageView) HBInCallActivity.callInfo
					.findViewById(R.id.peer_headimg);
			peerImageView.setImageDrawable(new BitmapDrawable(activity
					.getResources(), BitmapUtil.toRoundBitmap(bd.getBitmap())));
		}
	}

	final HBInCallActivity activity;
}
