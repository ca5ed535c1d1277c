/*
 * Starts a call to the friend shown on the detail screen. The free call layout dispatches by
 * account, and the callback layout dials the phone number.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.CallDispatcher;

final class FriendCallClickListener implements View.OnClickListener {
	final FriendDetailApp activity;

	FriendCallClickListener(FriendDetailApp friendDetailApp){
		this.activity = friendDetailApp;
	}


	@Override
	public final void onClick(View v){
		// Taps made before friend info has loaded are ignored.
		if(this.activity.friendInfo==null){
			return;
		}
		switch(v.getId()){

			case R.id.freeCallLayout:
				CallDispatcher.dispatchCall(this.activity.activityContext, this.activity.friendInfo.account);
				break;
			case R.id.callBackLayout:
				CallDispatcher.makeCall(this.activity.activityContext, this.activity.friendInfo.phone);
				break;
		}
	}


}
