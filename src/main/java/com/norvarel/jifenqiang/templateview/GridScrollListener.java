/*
 * Starts loading the next grid page when scrolling comes to rest with the last item visible and no
 * load is already in progress.
 */
package com.norvarel.jifenqiang.templateview;

import android.widget.AbsListView;

final class GridScrollListener implements AbsListView.OnScrollListener {
    private GridViewStyleProduce produce;

    GridScrollListener(GridViewStyleProduce produce) {
        this.produce = produce;
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // scrollState 0 is SCROLL_STATE_IDLE. Example: with 20 items, getCount is 20, so the check
        // passes only once position 19 is the last visible one.
        if (scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !this.produce.isLoading) {
            GridViewStyleProduce.loadNextPage(this.produce);
        }
    }

    @Override // android.widget.AbsListView.OnScrollListener
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastVisiblePosition = view.getLastVisiblePosition();
        int count = view.getCount() - 1;
    }
}
