/*
 * Routes taps on the experience screen by view id. Back closes the screen, and free call opens the
 * main screen and then closes this one. The game entry opens the game center. The ranking entry
 * opens FriendTrendsActivity with the current account plus the usedTime and experience extras this
 * activity was started with. Ids with no case do nothing.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.HBMainScreen;
import pelmevex.max.model.AppSettings;

import pelmevex.max.project.im.MaxApplication;

final class MyExperienceClickListener implements View.OnClickListener
{
	final MyExperienceActivity activity;

	MyExperienceClickListener(MyExperienceActivity activity)
	{
		this.activity = activity;
	}

	public final void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.title_bar_left_layout:
				activity.finish();
				break;
			// Unlike the same action on the account screen, this path finishes the activity after
			// starting the main screen.
			case R.id.freecall_layout:
				Intent intent = new Intent(activity, HBMainScreen.class);
				intent.putExtra("account", true);
				activity.startActivity(intent);
				activity.finish();
				break;

			case R.id.download_game_layout:
				MaxApplication.getInstance();
				MaxApplication.openGameCenter(activity);
				break;
			case R.id.mysort_layout:
				Bundle bundle = new Bundle();
				bundle.putBoolean("boo", true);
				bundle.putBoolean("isShowRank", false);
				bundle.putString("ACCOUNT", AppSettings.getAccountName());
				bundle.putString("SORTVALUE",
						activity.getIntent().getStringExtra("usedTime"));
				bundle.putString("EXPRIENCE",
						activity.getIntent().getStringExtra("experience"));
				// Reuses the intent variable declared in the freecall case, since a switch body is
				// one scope.
				intent = new Intent(activity, FriendTrendsActivity.class);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				break;
		}
	}
}
