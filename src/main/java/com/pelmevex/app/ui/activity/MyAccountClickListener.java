/*
 * Routes taps on the account screen by view id. The targets are the main screen, the self-charge
 * list, the friend trends page, the gifting friend picker, the game center and the exchange
 * screen, and the back area closes the activity. Monthly gifting and exchange proceed only when
 * the activity's isTalent flag is set. Otherwise a message dialog appears, rate-limited by
 * timestamps kept on the activity. Ids with no case do nothing.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.ui.fill.HBFillListApp;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.MessageDialog;
import pelmevex.max.model.AppSettings;

import pelmevex.max.project.im.MaxApplication;

final class MyAccountClickListener implements View.OnClickListener
{
	final MyAccountActivity activity;

	MyAccountClickListener(MyAccountActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.call_layout:
			{
				Intent intent = new Intent(activity, HBMainScreen.class);
				intent.putExtra("account", true);
				activity.startActivity(intent);
				break;
			}
			// This case and charge_layout below launch the same self-charge screen with the same
			// bundle.
			case R.id.bt_charge:
			{
				Bundle bundle = new Bundle();
				bundle.putBoolean("CHARGE_SELF", true);
				ActivityLauncher.launchActivity(activity, HBFillListApp.class, bundle);
				break;
			}
			case R.id.earn_layout:
			{
				Bundle bundle = new Bundle();
				bundle.putBoolean("boo", true);
				bundle.putBoolean("isShowRank", false);
				// The account comes from AppSettings, while the used-time and experience values
				// are passed on from the intent that started MyAccountActivity.
				bundle.putString("ACCOUNT", AppSettings.getAccountName());
				bundle.putString("SORTVALUE", activity.getIntent()
						.getStringExtra("usedTime"));
				bundle.putString("EXPRIENCE", activity.getIntent()
						.getStringExtra("experience"));

				Intent intent = new Intent(activity, FriendTrendsActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
			}
			case R.id.leaveTimeGiveLayout:
			{
				// The argument 2 separates this path from monthly gifting, which passes 1.
				activity.openPickFriendToGive(2);
				break;
			}
			case R.id.monthlyGiveLayout:
			{
				if (activity.isTalent)
				{
					activity.openPickFriendToGive(1);
				} else
				{
					// The dialog shows at most once per 3.5 s. A tap 2 s after the last shown
					// dialog is ignored; a tap at 4 s shows it again and resets lastTimeMillis.
					if (System.currentTimeMillis() - activity.lastTimeMillis > 3500L)
					{
						activity.lastTimeMillis = System.currentTimeMillis();
						new MessageDialog(activity, "亲，您还不是达人用户，只有达人用户才能向好友赠送包月");
					}
				}
				break;
			}
			case R.id.title_bar_left_layout:
			{
				activity.finish();
				break;
			}
			case R.id.charge_layout:
			{
				Bundle bundle = new Bundle();
				bundle.putBoolean("CHARGE_SELF", true);
				ActivityLauncher.launchActivity(activity, HBFillListApp.class, bundle);
				break;
			}
			case R.id.game_layout:
			{
				MaxApplication.getInstance();
				MaxApplication.openGameCenter(activity);
				break;
			}
			case R.id.exchangeLayout:
			{
				if (activity.isTalent)
				{
					activity.openExchangeNumber();
				} else
				{
					// This throttle uses its own timestamp, lastRefreshMillis, so it runs
					// independently of the monthly-gift one.
					if (System.currentTimeMillis() - activity.lastRefreshMillis > 3500L)
					{
						activity.lastRefreshMillis = System.currentTimeMillis();
						new MessageDialog(activity, "亲，您还不是达人用户，只有达人用户才能使用赠送时长兑换去电显号");
					}
				}
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
}
