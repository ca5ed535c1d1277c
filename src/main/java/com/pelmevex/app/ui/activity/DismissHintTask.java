/*
 * When run, hides the invite screen's hintView by setting it GONE (8).
 */
package com.pelmevex.app.ui.activity;

final class DismissHintTask
  implements Runnable
{
  final MaxInviteFriend activity;

  DismissHintTask(MaxInviteFriend activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    this.activity.hintView.setVisibility(8);
  }
}
