/*
 * Screen with two swipeable tabs: tab 0 lists download tasks through a DownManangerView backed by
 * DownloadDao, and tab 1 lists the user's games from GameDao in gameList. onCreate builds both
 * tabs and shows a count badge when downloads exist. It opens tab 0 when there are any downloads
 * and tab 1 otherwise, and registers a handler with DownloadNotificationManager that onDestroy
 * removes. switchTab reloads gameList for tab 1 and tells the tab bar about the change, while
 * helper listener classes receive this activity so they can call back into it.
 */
package com.meltezo.game.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.database.GameDao;
import com.meltezo.game.ui.adapter.DownloadListAdapter;
import com.meltezo.game.ui.view.DownManangerView;
import com.meltezo.game.ui.view.TabBarView;
import com.meltezo.game.ui.view.HorizonScrollLayout;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.DownloadNotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理界面
 *
 */
public class DownloadManagerActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Static reference to the most recently created instance, used for resource lookups; onDestroy
	 * clears it only if it still points to this instance.
	 */
	static Context appContext;

	// 标题栏
	private Button backButton;

	// 选项卡切换控件
	private TabBarView tabBar = null;

	// 选项卡主体内容
	private HorizonScrollLayout contentFlipper = null;

	// 选项卡布局
	private ViewGroup tabLayout;

	// 选项卡中的顶部栏布局
	private ViewGroup topTabBar = null;

	// 我的游戏组件布局
	private View myGameTab = null;

	// 下载管理组件视图布局
	private View downloadTab = null;

	// 我的游戏列表
	private ListView myGameList = null;

	// 我的游戏列表的Adapter
	DownloadListAdapter myGameAdapter = null;

	// 我的游戏列表
	List gameList = new ArrayList();

	private Button downloadNumButton;

	// 大厅下载管理视图
	private DownManangerView downloadManagerView;

	// 下载管理历史列表的listview
	ListView downloadListView = null;

	// 下载管理历史
	private List downloadedItems = new ArrayList();

	// 我的游戏界面
	private ViewGroup gridContent = null;

	// 本地下载详细列表界面布局
	private ViewGroup downloadListLayout = null;

	// 无下载记录提示界面布局
	private ViewGroup noDownloadLayout = null;

	// 当前选中选项卡
	int currentTab = -1; // 当前选中选项卡

	// 本地游戏数据库操作
	private DownloadDao sqlExecutor = new DownloadDao(this);
	
	/**
	 * Source of the my-games list for tab 1; download rows come from sqlExecutor.
	 */
	GameDao downloadDao = new GameDao(this);

	// 底部的下载游戏管理按钮
	private Button myGameButton;

	// 底部的我要下载游戏按钮
	private Button downloadButton;

	/**
	 * Added to DownloadNotificationManager's shared handlers list in onCreate and removed in
	 * onDestroy.
	 */
	private Handler broadcastHandler = new DownloadListHandler(this);

	/**
	 * 切换选项卡
	 *
	 * @param index
	 * @param autoScroll
	 */
	final void switchTab(int index, boolean autoScroll) {
		// Tab 1 reloads gameList from the database every time, even when it is already the current
		// tab, and the adapter is not notified here.
		if (index == 1) {
			gameList.clear();
			gameList.addAll(downloadDao.queryAll());

		}
		// Only a real change within 0 to 2 updates the tab bar, through a message with what 0,
		// arg1 the old tab and arg2 the new one; for example, the first switch at start moves from
		// -1 to 0. With autoScroll false the pager is left where it is, for callers that have
		// already positioned it.
		if (index != currentTab && index >= 0 && index <= 2) {
			final Message msg = Message.obtain();
			msg.arg1 = currentTab;
			msg.arg2 = index;
			msg.what = 0;
			tabBar.handler.sendMessageDelayed(msg, 0L);
			currentTab = index;
			if (autoScroll) {
				contentFlipper.setDisplayedChild(index);
			}
		}
	}
	
	/**
	 * 我的游戏列表 (t_mygame)
	 */
	final List getAllDownload() {
		return downloadDao.queryAll();
	}

	/**
	 * 刷新空白提示界面
	 */
	final void refreshEmptyState() {
		// When there are games the list is shown and refreshed; when there are none, the
		// grid_content empty-state layout replaces it.
		if (gameList.size() > 0) {
			myGameList.setVisibility(View.VISIBLE);
			gridContent.setVisibility(View.GONE);
			myGameAdapter.notifyDataSetChanged();
		} else {
			myGameList.setVisibility(View.GONE);
			gridContent.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 选择我的游戏
		if (id == ResourceUtil.getId(appContext, "id", "btn_select_game_mygame")) {
			// Both bottom buttons open GameActivity with the same arguments.
			ActivityHelper.startActivity(this, GameActivity.class, null,true);
		} else if (id == ResourceUtil.getId(appContext, "id", "btn_select_game_download")) {// 选择游戏列表
			ActivityHelper.startActivity(this, GameActivity.class, null,true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		appContext = this;
		setContentView(ResourceUtil.getId(appContext, "layout", "soxan_00_game_download"));
		backButton = (Button) findViewById(ResourceUtil.getId(appContext, "id", "btn_back"));
		backButton.setOnClickListener(new DownloadBackClickListener(this));
		// 标题
		backButton.setText("  下载管理");
		/* 构造下载和我的游戏布局 */
		tabLayout = (ViewGroup) findViewById(ResourceUtil.getId(appContext, "id", "tab_localgame_layout"));
		contentFlipper = (HorizonScrollLayout) tabLayout
				.findViewById(ResourceUtil.getId(appContext, "id", "tab_content_viewflipper"));
		// Tab labels in order: index 0 is download and index 1 is my games, and the tab ids set
		// below match these indices.
		tabBar = new TabBarView(this, new int[] { ResourceUtil.getId(appContext, "string", "soxan_game_download"), ResourceUtil.getId(appContext, "string", "soxan_game_mygame"), });
		topTabBar = (ViewGroup) tabLayout.findViewById(ResourceUtil.getId(appContext, "id", "top_tab_bar"));
		topTabBar.addView(tabBar.getView());
		contentFlipper.setCircle(false);
		contentFlipper.setEnableOverScroll(false);
		contentFlipper.setSNAP_VELOCITY(100);
		contentFlipper.setDURATION(600);
		contentFlipper
				.setOnTouchScrollListener(new DownloadPageListener(this));

		// 构造我的游戏列表
		myGameTab = tabBar.getTab(1);
		View viewMygame = myGameTab.findViewById(ResourceUtil.getId(appContext, "id","btn_download_num"));
		viewMygame.setVisibility(View.GONE);
		// 构造下载管理界面
		downloadTab = tabBar.getTab(0);
		downloadNumButton = (Button) downloadTab.findViewById(ResourceUtil.getId(appContext, "id","btn_download_num"));
		downloadNumButton.setVisibility(View.GONE);

		// 设置选项卡栏标签-我的游戏
		myGameTab.setId(1);
		myGameTab.setOnClickListener(new DownloadRefreshClickListener(this));

		// 设置选项卡栏标签-下载管理
		downloadTab.setId(0);
		downloadTab.setOnClickListener(new DownloadTabClickListener(this));
		// Loaded before the view is built, because DownManangerView receives this list and
		// sqlExecutor in its constructor.
		downloadedItems.addAll(sqlExecutor.findAll());
		
		// 构造下载管理布局
		noDownloadLayout = (ViewGroup) findViewById(ResourceUtil.getId(appContext, "id","nodownload_layout"));
		/* 构造下载管理布局 */
		downloadListLayout = (ViewGroup) findViewById(ResourceUtil.getId(appContext, "id","ll_download_listview"));
		downloadManagerView = new DownManangerView(this, downloadNumButton, noDownloadLayout, downloadListLayout, sqlExecutor, downloadedItems);
		downloadListLayout.addView(downloadManagerView);
		// The custom view's own onCreate and onShow are called here by hand, in that order.
		downloadManagerView.onCreate(null);
		if (downloadManagerView != null) {
			downloadManagerView.onShow(null);
		}

		downloadListView = downloadManagerView.getLvDownManager();
		// The badge shows the download count, so 3 downloads display "3", and a count of zero
		// hides it.
		int downNumber = sqlExecutor.countDownloads();
		if (downNumber > 0) {
			downloadNumButton.setVisibility(View.VISIBLE);
			downloadNumButton.setText(String.valueOf(downNumber));
		} else {
			downloadNumButton.setVisibility(View.GONE);
		}
		// 刷新布局
		if(downloadManagerView.getAdapter().getCount() > 0){

			// An adapter with rows shows the list layout, and an empty one shows the no-download
			// hint instead.
			noDownloadLayout.setVisibility(View.GONE);
			downloadListLayout.setVisibility(View.VISIBLE);
		}else{

			noDownloadLayout.setVisibility(View.VISIBLE);
			downloadListLayout.setVisibility(View.GONE);
		}

		myGameList = (ListView) tabLayout.findViewById(ResourceUtil.getId(appContext, "id", "mygame_list"));
		myGameList.setDivider(null);
		myGameList.setCacheColorHint(0);
		myGameList.setFadingEdgeLength(0);
		myGameAdapter = new DownloadListAdapter(this, gameList);
		myGameList.setAdapter(myGameAdapter);
		myGameList.setOnItemLongClickListener(new DownloadItemLongClickListener(this));
		myGameList.setOnItemClickListener(new DownloadItemClickListener(this));

		// 读取空白布局
		gridContent = (ViewGroup) tabLayout.findViewById(ResourceUtil.getId(appContext, "id", "grid_content"));

		// Filled after the adapter is attached; refreshEmptyState then notifies the adapter when
		// there are games.
		gameList.addAll(downloadDao.queryAll());

		// 刷新显示界面
		refreshEmptyState();

		// 选中默认选项卡
		if (sqlExecutor.countDownloads() > 0) {
			// Any downloads open tab 0 and otherwise tab 1; the pager is set first without
			// animation, so switchTab is called with autoScroll false.
			contentFlipper.setDisplayedChildNoAmin(0);
			tabBar.setSelected(0);
			switchTab(0, false);
		} else {
			contentFlipper.setDisplayedChildNoAmin(1);
			tabBar.setSelected(1);
			switchTab(1, false);
		}

		// 查找下载游戏管理按钮
		myGameButton = (Button) findViewById(ResourceUtil.getId(appContext, "id", "btn_select_game_mygame"));
		myGameButton.setOnClickListener(this);

		// 查找我要下载游戏按钮
		downloadButton = (Button) findViewById(ResourceUtil.getId(appContext, "id", "btn_select_game_download"));
		downloadButton.setOnClickListener(this);
		// 注册下载通知处理器
		DownloadNotificationManager notificationManager = DownloadNotificationManager.getInstance();
		Handler handler = this.broadcastHandler;
		// The contains check keeps the same handler from being added twice to the shared list.
		if (!notificationManager.handlers.contains(handler)) {
			notificationManager.handlers.add(handler);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadNotificationManager notificationManager = DownloadNotificationManager.getInstance();
		Handler handler = this.broadcastHandler;
		// Removing the handler stops notification callbacks into this destroyed activity.
		notificationManager.handlers.remove(handler);
		if (appContext == this) {
			appContext = null;
		}
		if (this.gameList != null) {
			this.gameList.clear();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();
		//刷新当前数据
		if(downloadManagerView != null)
		 {
                // Each time the screen returns to the foreground, the download tab's adapter is
                // notified and its data is refreshed.
                downloadManagerView.getAdapter().notifyDataSetChanged();
                downloadManagerView.refreshDownload();
		 }
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

}
