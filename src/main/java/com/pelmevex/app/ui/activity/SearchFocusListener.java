/*
 * When the search box loses focus, restores the search-contacts hint text; gaining focus changes
 * nothing.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

final class SearchFocusListener
  implements View.OnFocusChangeListener
{
  final MaxInviteFriend activity;

  SearchFocusListener(MaxInviteFriend activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
      return;
    this.activity.searchEdit.setHint("搜索联系人");
  }
}
