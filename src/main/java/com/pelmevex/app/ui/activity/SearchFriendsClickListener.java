/*
 * Handles the friend search screen's buttons. The right button looks up a number on a worker
 * thread, contactAdd opens the invite screen for a result, and the left button closes the screen.
 */
package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.FriendQuery;

final class SearchFriendsClickListener implements View.OnClickListener{
    SearchFriendsClickListener(SearchFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (view.getId())
        {
            default:
                return;
            case R.id.btn_right_txt:
                String _phone=this.activity.searchEdit.getText().toString();
                // Only the length is checked, so any 11 characters pass, while a 10-digit entry
                // gets the error message instead.
                if (_phone.length()==11){
                    // Kept in activity.dialog because SearchFriendsHandler dismisses it when the
                    // lookup reply arrives.
                    this.activity.dialog = DialogHelper.showPersistentDialog(this.activity, this.activity.getString(R.string.prog_msg));
                    new Thread(new FriendQuery(this.activity.resultHandler, _phone)).start();
                }else {
                    new MessageDialog(this.activity,"请输入正确的手机号码！");
                }
                return;
            case R.id.contactAdd:
                Bundle _bundle1 = new Bundle();
                _bundle1.putBoolean("Single", true);
                // for a result: MaxInviteFriend hands it on to the card, which answers 100 after an add
                this.activity.startActivityForResult(new Intent(this.activity, MaxInviteFriend.class).putExtras(_bundle1), 0);
                return;
            case R.id.title_bar_left_layout:
                this.activity.finish();
        }
    }

    final SearchFriendsActivity activity;
}
