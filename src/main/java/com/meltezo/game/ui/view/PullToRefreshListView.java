package com.meltezo.game.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelmevex.app.ui.view.RefreshListener;

/**
 * A ListView that asks its RefreshListener for more when it is scrolled to its end (scroll
 * loading), with a footer saying so. Pull gestures are switched by setPullRefreshEnabled /
 * setPullLoadEnabled; the screens leave them off.
 */
public class PullToRefreshListView extends LinearLayout implements AbsListView.OnScrollListener {

	private final ListView listView;
	private final TextView footer;
	private RefreshListener refreshListener;
	private boolean pullRefreshEnabled;
	private boolean pullLoadEnabled;
	private boolean scrollLoadEnabled;
	private boolean hasMoreData = true;
	private boolean loading;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setText("加载中…");
		footer.setVisibility(View.GONE);
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ListView getRefreshableView() {
		return listView;
	}

	public void setOnRefreshListener(RefreshListener listener) {
		refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		pullRefreshEnabled = enabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public void onPullDownRefreshComplete() {
		loading = false;
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		footer.setVisibility(View.GONE);
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		if (!hasMoreData && listView.getCount() > 1) {
			footer.setText("没有更多了");
			footer.setVisibility(View.VISIBLE);
		} else {
			footer.setText("加载中…");
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollLoadEnabled && hasMoreData && !loading && refreshListener != null && totalItemCount > 1
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			loading = true;
			footer.setText("加载中…");
			footer.setVisibility(View.VISIBLE);
			refreshListener.onRefresh();
		}
	}
}
