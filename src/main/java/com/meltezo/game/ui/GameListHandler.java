/*
 * Applies game list page loads to GameActivity. Message 0 carries the list for the current page. A
 * non-empty list is appended, replacing old rows when page is at most 1, and advances page; a null
 * or empty list marks the end of data. On failure, a toast is shown when rows are already on
 * screen; otherwise the full-screen error panel appears with a retry listener.
 */
package com.meltezo.game.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.meltezo.game.util.ActivityHelper;

import java.util.List;

/**
 * <p>Title:游戏列表消息处理类</p>
 *
 */
final class GameListHandler extends Handler{
	GameActivity activity;
    GameListHandler(GameActivity activity)
    {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    public final void handleMessage(Message msg)
    {
        boolean hasMoreData = false;
        List list;
        String message;
        if (msg.what == 0){
            list = (List)msg.obj;
            if (list == null || list.size() <= 0)
            {
            	 hasMoreData = false;
            }else{
            	// Example: the first load runs with page 1. It clears any old rows, appends the
            	// new ones and leaves page at 2 for the next load.
            	if(activity.page <= 1){
            		activity.gameList.clear();
                }
                activity.gameList.addAll(list);
                activity.gameAdapter.notifyDataSetChanged();
                activity.page++;
                hasMoreData = true;
            }
            // Both pull-down and pull-up indicators are finished, since the message does not say
            // which gesture started the load.
            activity.refreshListView.onPullDownRefreshComplete();
            activity.refreshListView.onPullUpRefreshComplete();
            activity.refreshListView.setHasMoreData(hasMoreData);
            activity.refreshListView.setVisibility(View.VISIBLE);
            activity.waitingView.setVisibility(View.GONE);
        } else {
        	if(msg.obj != null){
        		message = msg.obj.toString();
            }else{
            	message = "";
            }
        	
        	if(activity.gameList != null && activity.gameList.size() > 0){
        		ActivityHelper.showToast(activity, message);
        		activity.refreshListView.onPullDownRefreshComplete();
        		activity.refreshListView.onPullUpRefreshComplete();
        	}else{
        		activity.waitingView.showErrorView(message, new GameRetryClickListener(this));
                activity.refreshListView.onPullDownRefreshComplete();
                activity.refreshListView.onPullUpRefreshComplete();
                activity.refreshListView.setHasMoreData(true);
                activity.refreshListView.setVisibility(View.GONE);
        	}
        }
    }
}
