/*
 * Loads more trends when scrolling stops at the end of the list. onScroll records how many items
 * the visible window reaches, and onScrollStateChanged compares that with the adapter count.
 */
package com.pelmevex.app.ui.activity;

import android.widget.AbsListView;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

final class FriendTrendsScrollListener implements AbsListView.OnScrollListener {
	final FriendTrendsActivity activity;

	FriendTrendsScrollListener(FriendTrendsActivity friendTrendsActivity){
		this.activity = friendTrendsActivity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
		this.activity.unusedCount = firstVisibleItem + visibleItemCount;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState){
		// State 0 is SCROLL_STATE_IDLE. For example, a first visible item of 15 with 5 visible
		// gives 20; with 20 items the next page loads, unless loaded is set, in which case
		// extraValue is shown instead.
		if (scrollState == 0) {
			if (this.activity.unusedCount == this.activity.adapter.getCount()) {
				if(!this.activity.loaded){
					this.activity.loadTrends();
					if(this.activity.thirdDialog==null||!this.activity.thirdDialog.isShowing()){
						this.activity.thirdDialog = DialogHelper.showPersistentDialog(this.activity.context, this.activity.getResources().getString(R.string.prog_msg));
					}
				}else{
					new MessageDialog(this.activity, this.activity.extraValue);
				}
			}
		}
	}
}
