/*
 * Fills the make-money screen's games grid from a list delivered in a message whose what is 0. The
 * list is written into the activity's pendingList, and at most four entries are bound to a new
 * GameGridAdapter before the grid and its underline are shown.
 */
package com.pelmevex.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelmevex.app.ui.adapter.GameGridAdapter;
import com.pelmevex.app.util.Logger;

import java.util.List;

final class MakeMoneyDataHandler extends Handler
{
    final MakeMoneyAPP activity;
	
	MakeMoneyDataHandler(MakeMoneyAPP activity)
    {
        this.activity = activity;
    }
	
	public final void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A what of 0 with a null or empty list leaves the grid untouched; any other code only
        // logs.
        if (msg.what == 0)
        {
        	activity.pendingList = (List) msg.obj;
            if (activity.pendingList != null && activity.pendingList.size() > 0)
            {
            	
                activity.gamesGrid.setNumColumns(4);
                activity.gamesGrid.setVisibility(View.VISIBLE);
                if (activity.pendingList.size() > 4)
            	activity.pendingList = activity.pendingList.subList(0, 4);
                GameGridAdapter adapter = new GameGridAdapter(activity.pendingList, activity, activity.gamesGrid);
                activity.gamesGrid.setAdapter(adapter);
                activity.underGameLine.setVisibility(View.VISIBLE);
            }
        }else {
        	Logger.debug("no data");
        }
    }
}
