/*
 * Receives the user-info request result on the handler's thread. For message 4640 it stores the
 * request on the activity, then either shows the account info on success or shows a long toast on
 * failure. Other codes are ignored.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import pelmevex.max.webinterface.UserInfoRequest;

final class MyAccountHandler extends Handler
{
	final MyAccountActivity activity;

	MyAccountHandler(MyAccountActivity accountActivity)
	{
		activity = accountActivity;
	} 

	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 4640:
			// Stored before the success check so that showAccountInfo can read the fetched data
			// from the activity.
			activity.accountFetcher = (UserInfoRequest) msg.obj;

			if (activity.accountFetcher.isSuccess())
			{
				activity.showAccountInfo();
				break;
			}
			Toast.makeText(activity, "亲，网络不给力，请稍后再试...", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
	} 
}
