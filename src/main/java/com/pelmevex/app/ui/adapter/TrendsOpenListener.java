/*
 * Opens FriendTrendsActivity for the tapped row of the friend trends list. The row's district goes
 * under ACCOUNT, and "boo" is true only when the district equals AppSettings' account name. The
 * row's website goes under EXPRIENCE and its rank from FriendTrendsAdapter.getRankNumber under
 * SORTVALUE.
 */
package com.pelmevex.app.ui.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pelmevex.app.model.ProfileInfo;
import com.pelmevex.app.ui.activity.FriendTrendsActivity;
import com.pelmevex.app.util.ActivityLauncher;

import pelmevex.max.model.AppSettings;

final class TrendsOpenListener implements View.OnClickListener
{
	final FriendTrendsAdapter adapter;

	TrendsOpenListener(FriendTrendsAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View paramView)
	{
		// The position comes from the ListView four parents above the tapped view, so it depends
		// on the row layout's nesting.
		int i = ((ListView)paramView.getParent().getParent().getParent().getParent()).getPositionForView(paramView);
		Bundle localBundle = new Bundle();
		localBundle.putString("ACCOUNT", ((ProfileInfo)this.adapter.items.get(i)).getDistrict());
		if (((ProfileInfo)this.adapter.items.get(i)).getDistrict().equals(AppSettings.getAccountName()))
			localBundle.putBoolean("boo", true);
		else
			localBundle.putBoolean("boo", false);
		localBundle.putString("EXPRIENCE", ((ProfileInfo)this.adapter.items.get(i)).getWebsite());
		localBundle.putString("SORTVALUE", FriendTrendsAdapter.getRankNumber(this.adapter, ((ProfileInfo)this.adapter.items.get(i)).getDistrict()));
		ActivityLauncher.launchActivity(this.adapter.context, FriendTrendsActivity.class, localBundle);
	}
}
