/*
 * Handles the invite screen's title-bar back, select-all and confirm buttons. Back clears the
 * selected numbers and closes the screen. Select-all switches between selectAll and deselectAll,
 * but only when the list is non-empty.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.InviteFriendRequest;

final class InviteFriendClickListener
  implements View.OnClickListener
{
  final MaxInviteFriend activity;

  InviteFriendClickListener(MaxInviteFriend activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.title_bar_left_layout:
      this.activity.selectedMap.clear();
      this.activity.finish();
      return;
    case R.id.select_all:
      if ((this.activity.friendAdapter.getFriends() == null) || (this.activity.friendAdapter.getFriends().size() == 0))
        return;
      if (!this.activity.allSelected)
      {
        this.activity.selectAll();
        return;
      }
      this.activity.deselectAll();
      return;
    default:
      return;
    // select_ok has no body, so it leaves the switch and runs the code below; default returns
    // before reaching it.
    case R.id.select_ok:
    }
    if (this.activity.selectedMap.size() > 0)
    {
      this.activity.progressDialog = DialogHelper.showPersistentDialog(this.activity.context, this.activity.getResources().getString(R.string.progress_dialog_message));
      // The request runs on its own thread while the progress dialog is up, and its reply is
      // expected through searchHandler. With no selection, a prompt dialog is shown instead.
      new Thread(new InviteFriendRequest(this.activity.searchHandler, "5")).start();
      return;
    }
    new MessageDialog(MaxApplication.getInstance(), "请选择联系人！");
  }
}
