package com.pelmevex.app.ui.activity;

import android.widget.AbsListView;

// 好友动态列表的滚动监听
final class TrendsScrollListener implements AbsListView.OnScrollListener {

    TrendsScrollListener(ALLFriendsTrendsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onScroll(AbsListView absListview, int i, int j, int k)
    {
        activity.pageCount = i + j;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListview, int i)
    {
        switch (i)
        {
        case 1:
        case 2:
        default:
            return;

        case 0:
            break;
        }
        if (activity.pageCount == activity.trendsAdapter.getCount() && activity.loaded && activity.scrollOffset <= 3)
        {
            activity.scrollOffset++;
        }
    }

    final ALLFriendsTrendsActivity activity;
}
