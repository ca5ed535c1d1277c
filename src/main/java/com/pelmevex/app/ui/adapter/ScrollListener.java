/*
 * Reacts to scroll state changes of the call record list. Every change first toggles the call view
 * through the main activity's bottom bar when CallRecordView's table layout is visible. Then
 * SCROLL_STATE_IDLE (0) runs loadVisibleLabels, and touch scroll (1) or fling (2) set the
 * adapter's scrolling flag.
 */
package com.pelmevex.app.ui.adapter;

import android.widget.AbsListView;

import com.pelmevex.app.ui.view.CallRecordView;

import pelmevex.max.project.im.MaxApplication;

final class ScrollListener implements AbsListView.OnScrollListener
{
	final CallRecordAdapter adapter;

	ScrollListener(CallRecordAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
	{
		if (CallRecordView.getInstance().tableLayout.getVisibility() == 0)
			MaxApplication.getInstance().getMainActivity().bottomBar.toggleCallView();
		switch (paramInt)
		{
		case 0:
			this.adapter.loadVisibleLabels();
			break;
		case 1:
			this.adapter.scrolling = true;
			break;
		case 2:
			this.adapter.scrolling = true;
			break;
		default:
			break;
		}
	}
}
