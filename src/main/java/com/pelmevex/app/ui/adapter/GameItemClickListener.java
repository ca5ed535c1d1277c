/*
 * Opens the app wall detail for a tapped game icon. The position is taken from the GridView four
 * parents above the icon, so it depends on how deep the icon sits in the cell layout. The chosen
 * AppInfo's id, ad zone and current id are passed to AppWallManager together with the whole games
 * list.
 */
package com.pelmevex.app.ui.adapter;

import android.view.View;
import android.widget.GridView;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.AppWallManager;
import com.pelmevex.app.util.Logger;

final class GameItemClickListener implements View.OnClickListener
{
	final GameGridAdapter2 adapter;

	GameItemClickListener(GameGridAdapter2 adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View paramView)
	{
		int i = ((GridView)paramView.getParent().getParent().getParent().getParent()).getPositionForView(paramView);
		AppInfo localAppInfo = (AppInfo)this.adapter.games.get(i);
		Logger.debug("pos", String.valueOf(i));
		Logger.debug("pos", ((AppInfo)this.adapter.games.get(i)).name);
		if (localAppInfo != null)
			AppWallManager.getInstance().showDetailWithList(this.adapter.context, localAppInfo.appId, this.adapter.games, localAppInfo.adZone, localAppInfo.currId);
	}
}
