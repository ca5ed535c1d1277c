/*
 * Reacts to a letter picked from the index bar: shows it in hintView, schedules selectionHelper,
 * and jumps the list to the first contact under that letter.
 */
package com.pelmevex.app.ui.activity;

import com.pelmevex.app.ui.view.TextCallback;

final class LetterSelectListener
  implements TextCallback
{
  final MaxInviteFriend activity;

  LetterSelectListener(MaxInviteFriend activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onText(String letter)
  {
    this.activity.hintView.setVisibility(0);
    this.activity.hintView.setText(letter);
    // Removing the pending callback first restarts the one-second delay on each new letter.
    this.activity.handler.removeCallbacks(this.activity.selectionHelper);
    this.activity.handler.postDelayed(this.activity.selectionHelper, 1000L);
    int i = this.activity.friendAdapter.findPosition(letter.toLowerCase());
    // -1 means no contact has that letter, so the list stays where it is.
    if (i == -1)
      return;
    this.activity.friendListView.setSelection(i);
  }
}
