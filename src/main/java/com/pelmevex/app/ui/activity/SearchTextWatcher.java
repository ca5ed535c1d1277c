/*
 * After every edit, runs the invite adapter's filter on the full search text; only onTextChanged
 * does any work.
 */
package com.pelmevex.app.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher
  implements TextWatcher
{
  final MaxInviteFriend activity;

  SearchTextWatcher(MaxInviteFriend activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable editable)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // Filter does the matching off the UI thread, and a newer request replaces one that is still
    // pending.
    this.activity.friendAdapter.getFilter().filter(text);
  }
}
