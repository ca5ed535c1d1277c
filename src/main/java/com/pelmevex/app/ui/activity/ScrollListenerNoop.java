/*
 * Scroll listener for the invite screen whose two callbacks are empty, so neither scrolling nor
 * scroll-state changes trigger anything.
 */
package com.pelmevex.app.ui.activity;

import android.widget.AbsListView;

final class ScrollListenerNoop
  implements AbsListView.OnScrollListener
{
  final MaxInviteFriend activity;

  ScrollListenerNoop(MaxInviteFriend activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
