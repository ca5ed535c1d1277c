/*
 * Handles clicks on a FriendsView's add-friend button and empty-list text. Both ids open the same
 * two-item list dialog, and the chosen item comes back to the view's handler.
 */
package com.pelmevex.app.ui.view;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.NetworkChecker;

import pelmevex.max.project.im.MaxApplication;

final class FriendsClickListener implements android.view.View.OnClickListener {
final FriendsView friendsView;

FriendsClickListener(FriendsView friendsview) {
    friendsView = friendsview;
}

@Override
public final void onClick(View view) {
    switch (view.getId()) {
        case R.id.add_friend:
        case R.id.no_friend:

            // The dialog opens only when checkLogin passes and checkNetwork returns false;
            // otherwise the click is ignored. 12289 is the what under which FriendsHandler maps
            // the picked index to a screen.
            if(!MaxApplication.getInstance().checkLogin(friendsView.context) ||
                    NetworkChecker.getInstance(friendsView.context).checkNetwork()) {
                break;
            } else {
	         // 弹出邀请好友菜单
	            DialogHelper.showListDialog(friendsView.context, friendsView.handler, "\u9080\u8bf7\u597d\u53cb", new String[]{
	                    "\u901a\u8fc7\u624b\u673a\u53f7\u7801\u641c\u7d22\u597d\u53cb", "\u4ece\u624b\u673a\u901a\u8baf\u5f55\u9080\u8bf7\u597d\u53cb"
	                }, 12289);
            }

            break;

        default:
            break;
        }
    }
}
