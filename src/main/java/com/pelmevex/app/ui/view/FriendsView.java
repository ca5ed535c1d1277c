/*
 * Shows the user's friends, backed by the application's shared friends list and a list adapter.
 * Loading is paged: each non-empty page goes into the adapter and into allFriends, and then the
 * next page is requested. An empty page ends paging: the collected entries are copied into
 * app.friends, a worker thread starts on them, and 205 is posted so the handler sorts and
 * publishes the list. Requests go through SessionManager under per-page keys, so a finished
 * request is used at once and a running one reports back as 4208.
 */
package com.pelmevex.app.ui.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.image.ContactManager;
import com.pelmevex.app.image.SessionManager;
import com.pelmevex.app.model.TaskRunner;
import com.pelmevex.app.ui.adapter.FriendListAdapter;
import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.ContactSyncManager;
import com.pelmevex.app.util.FriendComparator;
import com.pelmevex.app.util.FriendListWorker;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pelmevex.max.db.FriendDao;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendListRequest;

/**
 * 好友列表界面
 */
public final class FriendsView extends BaseView {
	protected TextView noFriendText;
	protected PullToRefreshListView friendsList;

	protected EditText searchEdit;
	protected LinearLayout searchLayout;

	// 上次刷新好友列表的时间
	private long lastRefreshTime = 0;

	// 页面操作相关
	private static FriendsView instance = null;
	// 记录已获取的好友
	private List allFriends;

	// 刷新需要
	int page;
	/**
	 * Holds the latest finished request; it is assigned just before each call to
	 * handleFriendsResult, which reads it.
	 */
	FriendListRequest friendsTask;
	protected FriendListAdapter adapter;
	protected MaxApplication app;
	protected ImageView addFriendButton;
	FriendDao friendsManager;

	/**
	 * Instance field initializers (refreshListener, clickListener, handler) run after the BaseView
	 * constructor returns and before this body. That is why they are non-null when attached and
	 * registered below.
	 */
	public FriendsView(Activity activity) {
		super(activity, R.layout.friends_layout);

		instance = this;
		app = MaxApplication.getInstance();

		// These two registrations stay in force until release() removes them.
		ContactManager.getInstance(context).addHandler(handler);
		ContactSyncManager.getInstance(context).addListener(handler);
		friendsManager = new FriendDao(activity);

		// 控件初始化
		noFriendText = (TextView) findView(R.id.no_friend);
		friendsList = (PullToRefreshListView) findView(R.id.friendsListView);
		searchEdit = (EditText) findView(R.id.friend_edit_Search);
		searchLayout = (LinearLayout) findView(R.id.friend_search_layout);
		addFriendButton = (ImageView) findView(R.id.add_friend);

		// 添加监听器
		noFriendText.setOnClickListener(clickListener);
		addFriendButton.setOnClickListener(clickListener);
		searchEdit.addTextChangedListener(new FriendsSearchWatcher(this));

		allFriends = new ArrayList();

		// The adapter starts on app.friends itself and is given the same handler.
		adapter = new FriendListAdapter(context, app.friends, friendsList, handler);
		friendsList.setAdapter(adapter);

		updateEmptyState(app.friends);
		friendsList.setOnRefreshListener(refreshListener);

		// 获取好友列表
		page = 1;
		// Start page 1 if no task exists, use a finished cached task now, or wait for 4208 if a
		// task is still running.
		TaskRunner task = SessionManager.getInstance().findTask("task_get_friends_info" + page);
		if (task == null) {
			FriendListRequest friendsTask = new FriendListRequest(SessionManager.getInstance().getSession(), page);
			SessionManager.getInstance().startTask("task_get_friends_info" + page, friendsTask, handler,
					4208);
		} else if (task.isFinished()) {// 做缓存
			this.friendsTask = (FriendListRequest) task.getTask();
			handleFriendsResult();
		}
	}

	/**
	 * 显示好友列表或搜索结果为空的View
	 */
	void updateEmptyState(List friendList) {
		// The search row is shown in both cases.
		showViews(searchLayout);
		if (friendList.size() != 0) {
			showViews(friendsList);
			hideViews(noFriendText);
		} else {
			hideViews(friendsList);
			showViews(noFriendText);
		}
	}

	/**
	 * 获取好友列表返回结果
	 */
	void handleFriendsResult() {
		// Ends the pull-to-refresh state and drops the cached task under the current page key, so
		// a later lookup with that key starts a new request.
		friendsList.resetState();
		SessionManager.getInstance().removeTask("task_get_friends_info" + page);
		if (this.friendsTask.isSuccess()) {
			List<ContactEntry> friendList = this.friendsTask.getSortedFriends();

			// An empty page ends paging. For example, if pages 1 and 2 return 20 entries each and
			// page 3 returns none, app.friends becomes those 40 entries, allFriends is emptied for
			// the next load and 205 is posted.
			if (friendList.size() == 0) {
				Logger.debug(this.friendsTask.getMessage());

				app.friends.clear();
				app.friends.addAll(allFriends);

				// The full list is stored in the local friend table on a separate thread.
				Thread getOnlineStatusThread = new Thread(new FriendListWorker(
						context, app.friends));
				getOnlineStatusThread.start();

				allFriends.clear();
				handler.sendEmptyMessage(205);

			} else {
				// Page 1 restarts the collection; later pages add only entries that allFriends
				// does not already contain, compared with equals.
				if (this.friendsTask.getPage() == 1) {
					adapter.getItems().clear();

					allFriends.clear();
					allFriends.addAll(friendList);

				} else {
					for (ContactEntry entry : friendList) {

						if (!allFriends.contains(entry)) {
							allFriends.add(entry);
						}
					}
				}

				// The whole page is added to the adapter's items, which are then re-sorted with
				// FriendComparator.
				adapter.getItems().addAll(friendList);

				Collections.sort(adapter.getItems(), new FriendComparator());

				adapter.notifyDataSetChanged();

				// Moves to the next page and requests it. A finished cached task is handled here
				// recursively; a running one reports back later as 4208.
				page = this.friendsTask.getPage() + 1;
				TaskRunner task = SessionManager.getInstance().findTask("task_get_friends_info" + page);
				if (task == null) {
					FriendListRequest friendsTask = new FriendListRequest(SessionManager.getInstance().getSession(), page);
					SessionManager.getInstance().startTask("task_get_friends_info" + page, friendsTask, handler,
							4208);
				} else if (task.isFinished()) {// 做缓存
					this.friendsTask = (FriendListRequest) task.getTask();
					handleFriendsResult();
				}

				updateEmptyState(adapter.getItems());
			}
		} else {
			// A failed page is only logged: page does not advance and no further page is
			// requested.
			Logger.error("\u83b7\u53d6\u597d\u53cb:" + this.friendsTask.getMessage());
		}
	}

	/**
	 * 下拉刷新接口
	 */
	RefreshListener refreshListener = new FriendsRefreshListener(this);

	/** Called when the screen holding this view is destroyed: stops the updates that the constructor asked for. */
	public final void release() {
		ContactManager.getInstance(context).removeHandler(handler);
		ContactSyncManager.getInstance(context).removeListener(handler);
	}

	/**
	 * 刷新好友列表
	 */
	public final void refreshFriends() {

		// Reloads from page 1 only when more than 5000 ms have passed since the last reload and
		// the list is empty or friendsChanged is set. For example, a call 3000 ms after the last
		// reload skips the request but still resets the search box and views.
		long time = System.currentTimeMillis() - lastRefreshTime;

		if (time > 5000L
				&& (app.friends.size() == 0 || MaxApplication.getInstance().friendsChanged)) {
			MaxApplication.getInstance().friendsChanged = false;

			page = 1;
			TaskRunner task = SessionManager.getInstance().findTask("task_get_friends_info" + page);
			if (task == null) {
				// A new request starts only when getNetworkType returns something other than 0;
				// lastRefreshTime is updated either way.
				if (NetworkUtil.getNetworkType(context) != 0) {
					FriendListRequest friendsTask = new FriendListRequest(SessionManager.getInstance().getSession(), page);
					SessionManager.getInstance().startTask("task_get_friends_info" + page, friendsTask, handler,
							4208);
				}
			} else if (task.isFinished()) {// 做缓存
				this.friendsTask = (FriendListRequest) task.getTask();
				handleFriendsResult();
			}

			lastRefreshTime = System.currentTimeMillis();
		}

		// Clearing the text fires FriendsSearchWatcher, which filters the adapter with empty text.
		searchEdit.setText("");
		searchEdit.setHint("\u641c\u7d22\u6240\u6709\u597d\u53cb");

		// updateEmptyState then makes the final choice between the list and the empty-state text,
		// based on app.friends.
		friendsList.setVisibility(View.VISIBLE);
		friendsList.setVisibility(View.GONE);
		updateEmptyState(app.friends);
	}

	private View.OnClickListener clickListener = new FriendsClickListener(this);

	/**
	 * A single handler serves paging results, the invite and delete dialogs, and the callbacks
	 * registered with the contact managers.
	 */
	Handler handler = new FriendsHandler(this);
}
