/*
 * Dispatches messages for a FriendsView on msg.what. It routes the invite-menu choice to one of
 * two screens and passes finished friend-list requests to the view. It publishes the sorted list
 * once paging ends. Deleting runs as a chain: a confirmation dialog, then a DeleteFriendRequest on
 * a worker thread, then a result that updates the local table, the shared app.friends list and the
 * adapter.
 */
package com.pelmevex.app.ui.view;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.ui.activity.MaxInviteFriend;
import com.pelmevex.app.ui.activity.SearchFriendsActivity;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ContactSyncManager;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.FriendComparator;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.MessageDialog;
import com.pelmevex.app.util.NetworkChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.DeleteFriendRequest;
import pelmevex.max.webinterface.FriendListRequest;

final class FriendsHandler extends Handler {
final FriendsView friendsView;

FriendsHandler(FriendsView friendsview) {
    friendsView = friendsview;
}

@Override
public final void handleMessage(Message msg) {
    switch (msg.what) {
        case 12289:
            // arg1 is the index picked in the list dialog: 0 opens SearchFriendsActivity, 1 opens
            // MaxInviteFriend, and any other value does nothing.
            switch (msg.arg1) {
                case 0:
                    ActivityLauncher.launchActivity(friendsView.context, SearchFriendsActivity.class, null);
                    break;
                case 1:
                    ActivityLauncher.launchActivity(friendsView.context, MaxInviteFriend.class, null);
                    break;
                default:
                    break;
            }
            break;

        case 4208:// 获取好友列表
            // msg.obj is the finished FriendListRequest that SessionManager was told to report
            // under 4208. It must be stored first because handleFriendsResult reads it from the
            // view.
            friendsView.friendsTask = (FriendListRequest) msg.obj;
            friendsView.handleFriendsResult();
            break;

        // handleFriendsResult posts this once an empty page ends paging. An empty list is left as
        // is and no contact sync starts.
        case 205:

            if (friendsView.app.friends.size() > 0) {
                Collections.sort(friendsView.app.friends, new FriendComparator());

                friendsView.adapter.setItems(friendsView.app.friends);
                friendsView.adapter.notifyDataSetChanged();

                ContactSyncManager.getInstance(friendsView.context).startSync();
            }
            break;

        case 5648:// 删除好友
            DeleteFriendRequest task = (DeleteFriendRequest) msg.obj;
            if (task.isSuccess()) {
                // 删除本地数据库中的好友
                String friendId = task.getFriendId();

                friendsView.friendsManager.deleteFriend(friendId);

                List<ContactEntry> allFriends = friendsView.app.friends;
                ContactManager.getInstance(friendsView.context);
                // 在好友列表的副本中查找要删除的好友
                ContactEntry allEntry = null;
                // A null or empty id skips the search and leaves allEntry null.
                if (friendId != null && !"".equals(friendId)) {
                    // The loop walks a copy of the application's list, so the shared list is
                    // changed only after the loop ends.
                    List<ContactEntry> friendsCopy = new ArrayList<ContactEntry>();
                    friendsCopy.addAll(MaxApplication.getInstance().friends);
                    for (ContactEntry entry : friendsCopy) {
                        if (entry.account.equals(friendId)) {
                            allEntry = entry;
                            break;
                        }
                    }
                }

                allFriends.remove(allEntry);

                friendsView.adapter.setItems(friendsView.app.friends);
                friendsView.adapter.notifyDataSetChanged();

                // The empty-state view needs switching in only when the last friend has gone.
                if (friendsView.app.friends.size() == 0) {
                    Logger.debug("deleteFriendFromList ------- ");
                    friendsView.updateEmptyState(friendsView.app.friends);
                }
            }

            // Runs on success and on failure alike, and shows the request's own message.
            new MessageDialog(friendsView.context, task.getMessage());// 显示
            break;

        case 12290:
            // Runs the same login and network checks as FriendsClickListener before asking for
            // confirmation.
            if(!MaxApplication.getInstance().checkLogin(friendsView.context)) break;
            if(NetworkChecker.getInstance(friendsView.context).checkNetwork()) break;
            // msg.obj is passed through to the dialog together with 196640, the code the next case
            // handles; that case reads the object back with toString as the account.
            DialogHelper.buildDialog(friendsView.context,
                    this,
                    "\u5220\u9664", "\u786e\u5b9a\u5220\u9664\u8be5\u597d\u53cb\uff1f", "\u786e\u5b9a", "\u53d6\u6d88", 196640, -2,
                    msg.obj, false);
            break;

        case 196640:
            // The network is checked again when the delete is confirmed.
            if(NetworkChecker.getInstance(friendsView.context).checkNetwork()) break;
            String accountKey2 = msg.obj.toString();
            // The request runs off the main thread and gets this handler for its result.
            Thread t = new Thread(new DeleteFriendRequest(accountKey2, this));
            t.start();
            break;

        default:
            break;
        }
    }

}
