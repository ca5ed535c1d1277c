/*
 * Handles taps on the friend detail screen: back, opening a chat with the friend, switching
 * between the detail and call record tabs, and asking to delete all call records. The two tabs are
 * styled as a pair, with the active one green on light grey and the other grey on white. Only one
 * content layout is visible at a time.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;

final class FriendDetailClickListener implements View.OnClickListener {
	final FriendDetailApp activity;

	FriendDetailClickListener(FriendDetailApp friendDetailApp){
		this.activity = friendDetailApp;
	}

	@Override
	public final void onClick(View v){
		switch(v.getId()){
		case R.id.title_bar_left_layout:
			this.activity.finish();
			break;
		case R.id.sendSmsBtn:
			// Without loaded friend info the tap does nothing. The chat screen gets the friend's
			// nickname and account under the keys nickname and ChatId.
			if(this.activity.friendInfo != null){
				Bundle bundle = new Bundle();
				bundle.putString("nickname", this.activity.friendInfo.nickname);
				bundle.putString("ChatId", this.activity.friendInfo.account);
				/** 进入聊天界面 */
				ActivityLauncher.launchActivity(this.activity.activityContext, ChatActivity.class, bundle);
			}
			break;
		case R.id.friend_detail_btn:
			this.activity.friendDetailButton.setTextColor(Color.parseColor("#69C34D"));
			this.activity.friendDetailButton.setBackgroundColor(Color.parseColor("#F5F5F5"));
			this.activity.callRecordButton.setTextColor(Color.parseColor("#b9b9bb"));
			this.activity.callRecordButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
			this.activity.detailInfoLayout.setVisibility(View.VISIBLE);
			this.activity.callLayout.setVisibility(View.GONE);
			break;
		case R.id.call_record_btn:
			this.activity.friendDetailButton.setTextColor(Color.parseColor("#b9b9bb"));
			this.activity.friendDetailButton.setBackgroundColor(Color.parseColor("#FFFFFF"));
			this.activity.callRecordButton.setTextColor(Color.parseColor("#69C34D"));
			this.activity.callRecordButton.setBackgroundColor(Color.parseColor("#F5F5F5"));
			// With no records the call layout stays hidden, so neither tab's content shows.
			if(this.activity.records.size()==0){
				this.activity.callLayout.setVisibility(View.GONE);
			}else{
				this.activity.callLayout.setVisibility(View.VISIBLE);
			}
			this.activity.detailInfoLayout.setVisibility(View.GONE);

			break;

			case R.id.del_record:
				// Passes codes 4 and -2 for the dialog's buttons; code 4 is the one
				// FriendDetailHandler handles by deleting the records.
				DialogHelper.showFullDialog(this.activity.activityContext,this.activity.dataHandler, "提示", "确定删除所有通话记录吗？", "确定", "取消", 4,-2);
				break;
		}

	}
}
