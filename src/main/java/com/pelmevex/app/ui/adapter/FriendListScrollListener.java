/*
 * Reports the first visible row to the pull-to-refresh list on every scroll callback. On each
 * scroll-state change it checks the call-record panel. A visibility of 0 is View.VISIBLE, and the
 * main activity's toggle is called only in that case, so scrolling never opens a hidden panel.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.AbsListView;

import com.pelmevex.app.ui.view.CallRecordView;

import pelmevex.max.project.im.MaxApplication;

final class FriendListScrollListener implements AbsListView.OnScrollListener {
    final FriendListAdapter adapter;

    FriendListScrollListener(FriendListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.adapter.listView.setFirstVisibleItem(firstVisibleItem);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // close the call record panel while the list is scrolled
        if (CallRecordView.getInstance().tableLayout.getVisibility() == 0) {
            MaxApplication.getInstance().getMainActivity().bottomBar.toggleCallView();
        }

    }
}
