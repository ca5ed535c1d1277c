/*
 * Reacts to text from a TextCallback view. It shows the text in hintView, schedules
 * activity.selectAdapter to run one second later, and scrolls the list to the first contact whose
 * nickname matches.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.ui.view.TextCallback;

final class SearchKeywordListener implements TextCallback{

	final InviteMsgActivity activity;

	SearchKeywordListener(InviteMsgActivity activity){
		this.activity	= activity;
	}

	@Override
	public final void onText(String nickname) {
		activity.hintView.setVisibility(View.VISIBLE);
		activity.hintView.setText(nickname);
		// Removing the pending post first means repeated calls push the delay back, so it runs one
		// second after the latest call.
		activity.handler.removeCallbacks(activity.selectAdapter);
		activity.handler.postDelayed(activity.selectAdapter, 1*1000);
		if(activity.contacts != null){
			// findPositionByPhone compares nicknames ignoring case; -1 means no match and leaves
			// the list where it is.
			int position	= activity.contactAdapter.findPositionByPhone(nickname.toLowerCase());
			if(position != -1){
				activity.listView.setSelection(position);
			}
		}
	}
}
