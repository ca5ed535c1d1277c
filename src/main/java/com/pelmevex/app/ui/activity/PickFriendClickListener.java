/*
 * Handles the picker's title bar. Back closes the activity. Confirm needs a chosen contact whose
 * first number passes NotificationHelper.isMobileNumber; if either check fails, a message dialog
 * appears and the picker stays open. When both checks pass, the number goes to giveToFriend and
 * the picker closes.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.MessageDialog;
import com.pelmevex.app.util.NotificationHelper;

final class PickFriendClickListener implements View.OnClickListener
{
	final PickFriendToGiveActivity activity;

	PickFriendClickListener(PickFriendToGiveActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_bar_left_layout:
				activity.finish();
				break;
			case R.id.btn_right_txt:
				if (activity.contactHelper == null)
				{
					new MessageDialog(activity.appContext, "请选择联系人好友");
					return;
				}

				if (!NotificationHelper
						.isMobileNumber((String) activity.contactHelper.phoneNumbers.get(0)))
				{
					new MessageDialog(activity.appContext, "您输入的号码不规范");
					return;
				}

				// The same first number that passed the check above is the one handed on.
				PickFriendToGiveActivity.giveToFriend(activity, (String) activity.contactHelper.phoneNumbers.get(0));

				activity.finish();
				break;
		}
	}
}
