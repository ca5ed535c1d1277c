/*
 * Click handler that hides the owning ChatActivity's smiley panel with GONE, which also frees its
 * layout space.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class ChatHideBarClickListener implements View.OnClickListener {
	
	final ChatActivity activity;
	
	ChatHideBarClickListener (ChatActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.smileyLayout.setVisibility(View.GONE);
	}
}
