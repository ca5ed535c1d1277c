/*
 * Handles pull-to-refresh for a FriendsView by starting or reusing the friend-list request for the
 * view's current page.
 */
package com.pelmevex.app.ui.view;

import com.pelmevex.app.image.SessionManager;
import com.pelmevex.app.model.TaskRunner;
import pelmevex.max.webinterface.FriendListRequest;

final class FriendsRefreshListener  implements RefreshListener {
	final FriendsView friendsView;

    FriendsRefreshListener(FriendsView view) {
        friendsView = view;
    }

    @Override
    public final void onRefresh() {
        // An empty search box restarts paging at page 1; otherwise the current page is fetched
        // again.
        if (friendsView.searchEdit.getText().length() == 0) {
            friendsView.page = 1;
        }

        // Tasks are keyed by page; for example, page 1 gives "task_get_friends_info1". A task that
        // exists but has not finished is left alone, and its result arrives later as message 4208.
        TaskRunner task = SessionManager.getInstance().findTask("task_get_friends_info" + friendsView.page);
        if (task == null) {
            FriendListRequest friendsTask = new FriendListRequest(SessionManager.getInstance().getSession(), friendsView.page);
            SessionManager.getInstance().startTask("task_get_friends_info" + friendsView.page, friendsTask,
                    friendsView.handler, 4208);
        } else if (task.isFinished()) {// 做缓存
            friendsView.friendsTask = (FriendListRequest) task.getTask();
            friendsView.handleFriendsResult();
        }
    }
}
