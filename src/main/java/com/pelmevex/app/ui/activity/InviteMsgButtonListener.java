/*
 * Handles the select-all and confirm buttons of the invite screen. Confirm needs at least one
 * number in selectedMap and every number passing InviteMsgActivity.allNumbersValid. It then shows
 * a persistent wait dialog and starts InviteFriendRequest on a new thread, handing it
 * activity.updateHandler.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.InviteFriendRequest;

final class InviteMsgButtonListener implements View.OnClickListener{

	final InviteMsgActivity activity;

	InviteMsgButtonListener(InviteMsgActivity activity){
		this.activity	= activity;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.select_all_btn_bg://全选
			activity.contactAdapter.toggleSelectAll();
			break;
		case R.id.select_recent_btn_bg://确定
			if(activity.selectedMap.size() > 0){
				boolean valid = InviteMsgActivity.allNumbersValid(activity.selectedMap);
				if(valid){
					activity.waitDialog			= DialogHelper.showPersistentDialog(activity.context, activity.getResources().getString(R.string.progress_dialog_message));
					// sending is reset before the dismiss listener is attached; a dismissal while
					// it is still false makes SendDismissListener close the activity.
					activity.sending	= false;
					activity.waitDialog.setOnDismissListener(new SendDismissListener(this));
					Thread thread		= new Thread(new InviteFriendRequest(activity.updateHandler,"5"));
					thread.start();
				}else{
					new MessageDialog(activity, "选中的号码存在非手机号码！");
				}
			}else{
				new MessageDialog(activity, "请选择联系人！");
			}
			break;
		}
	}
}
