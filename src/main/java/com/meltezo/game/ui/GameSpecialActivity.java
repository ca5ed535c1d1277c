/*
 * Screen for one game topic. It reads a GAMEINFO string from the intent extras and pages the
 * topic's games into a list under a banner header. Each row can start or resume a download, or
 * launch a game that is already installed. Pages are fetched by SpecialGameListTask with this
 * activity's handler. Download progress comes back through the DownloadListener methods registered
 * with ActiveWebBridge, which find the matching row by its tag.
 */
package com.meltezo.game.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.controller.download.ActiveWebBridge;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.download.DownloadListener;
import com.meltezo.game.controller.download.PendingRecord;
import com.meltezo.game.controller.net.background.SoxanInitService;
import com.meltezo.game.controller.net.background.SpecialGameListTask;
import com.meltezo.game.model.GameInfo;
import com.meltezo.game.ui.adapter.GameListAdapter;
import com.meltezo.game.ui.common.InstallChecker;
import com.meltezo.game.ui.view.ProgressButton;
import com.meltezo.game.ui.view.PullToRefreshListView;
import com.meltezo.game.ui.view.WaitingView;
import com.meltezo.game.util.ActivityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Title:专题应用详情
 * </p>
 */
public class GameSpecialActivity extends Activity implements OnClickListener, DownloadListener {
	Button backButton;
	private Button downloadButton, downloadNumButton, touchButton;// 下载管理部分
	PullToRefreshListView refreshListView;
	private ListView listView;
	ImageView bannerPic;
	private LinearLayout headerView;
	LinearLayout bannerContext;
	TextView bannerAdText, bannerAdIntro;
	WaitingView waitingView;
	GameListAdapter adapter;
	/**
	 * Rows handed to GameListAdapter in onCreate. Together with page, it is package-visible so
	 * code in this package can change it.
	 */
	List gameList = new ArrayList();
	int page = 1;
	private int pageSize = 15;// 一页多少条记录
	/**
	 * Topic key from the GAMEINFO extra, sent as the third task argument on every page load.
	 */
	private String gameInfo = null;
	private ActiveWebBridge downloadHelper = null;// 下载管理
	private Context context = this;

	/**
	 * Created when the activity is constructed, so the handler exists before onCreate starts the
	 * first load.
	 */
	private Handler handler = new GameSpecialHandler(this);

	/**
	 * Finds the list row tagged with this download url (GameListAdapter's row tag, the key of the
	 * download callbacks) and sets the text on its download button.
	 * Returns null if no such row is on screen or the row is not a RelativeLayout, and callers
	 * then change nothing.
	 */
	private ProgressButton updateDownloadButton(final String packageName, final String text,
			final boolean enabled) {
		ProgressButton downloadButton = null;
		final View morenView = listView.findViewWithTag(packageName);
		if (morenView != null && morenView instanceof RelativeLayout) {
			RelativeLayout view = (RelativeLayout) morenView;
			// The same button id is what onClick checks to recognise a row's download button.
			downloadButton = (ProgressButton) view.findViewById(ResourceUtil.getId(context, "id",
					"btn_game_item_download"));
		}
		if (downloadButton != null) {
			downloadButton.setEnabled(true);
			downloadButton.setText(text);
		}
		return downloadButton;
	}

	/**
	 * 加载专题列表
	 */
	final void loadGameList() {
		// Runs the task with three string arguments in this order: page, page size and topic key,
		// e.g. {"1", "15", gameInfo} for the first load.
		new SpecialGameListTask(GameSpecialActivity.this, handler).execute(new String[] {
				String.valueOf(page), String.valueOf(pageSize), gameInfo });
	}

	/**
	 * Handles two kinds of clicks. A row's download button carries its GameInfo in the view tag.
	 * The three download-manager buttons open DownloadManagerActivity.
	 */
	public void onClick(View view) {
		if (view.getId() == ResourceUtil.getId(context, "id", "btn_game_item_download")) {
			GameInfo gameInfo = (GameInfo) view.getTag();
			if (gameInfo != null) {
				if (InstallChecker.isInstalled(gameInfo.getPackageName())) {
					ActivityHelper.launchApp(gameInfo.getPackageName(), GameSpecialActivity.this);
				} else {
					// Looks up any saved download for this url before the download call, to decide
					// whether to disable the button.
					PendingRecord bw = new DownloadDao(GameSpecialActivity.this)
							.findByUrl(gameInfo.getDownloadUrl());
					// 没有下载记录时按状态 0 处理
					switch (bw != null ? bw.getState().intValue() : 0) {
					// States 0, 3 and 1 all disable the button until a callback re-enables it
					// through updateDownloadButton; any other state leaves it as it was.
					case 0:
						((Button) view).setEnabled(false);
						break;
					case 3:
						((Button) view).setEnabled(false);
						break;
					case 1:
						((Button) view).setEnabled(false);
						break;
					}
					// The listener callbacks below find the button again through the download-url
					// tag on its row.
					downloadHelper.download(view, gameInfo.getDownloadUrl(), gameInfo.getPackageName(),
							gameInfo.getGameId(), gameInfo.getName(), gameInfo.getIconUrl());
					ActivityHelper.updateDownloadCount(GameSpecialActivity.this, downloadNumButton,
							downloadButton);
				}
			}
		} else if (view.getId() == ResourceUtil.getId(context, "id", "btn_download")
				|| view.getId() == ResourceUtil.getId(context, "id", "btn_download_num")
				|| view.getId() == ResourceUtil.getId(context, "id", "btn_touch")) {
			ActivityHelper.startActivity(this, DownloadManagerActivity.class, null, false);
		}
	}

	/**
	 * Builds the screen in this order: views, list and header, adapter, first page load, then the
	 * download bridge and its listener.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		setContentView(ResourceUtil.getId(context, "layout", "soxan_00_game_special"));

		Bundle bundle = getIntent().getExtras();
		gameInfo = bundle != null ? bundle.getString("GAMEINFO") : null;
		// Finishing here leaves downloadHelper and adapter null, which onResume and onDestroy
		// check before use.
		if (gameInfo == null) {
			this.finish();
		} else {
			backButton = (Button) findViewById(ResourceUtil.getId(context, "id", "btn_back"));
			backButton.setOnClickListener(new GameSpecialBackClickListener(this));
			downloadButton = (Button) findViewById(ResourceUtil.getId(context, "id", "btn_download"));
			downloadButton.setOnClickListener(this);
			downloadNumButton = (Button) findViewById(ResourceUtil.getId(context, "id",
					"btn_download_num"));
			downloadNumButton.setOnClickListener(this);
			touchButton = (Button) findViewById(ResourceUtil.getId(context, "id", "btn_touch"));
			touchButton.setOnClickListener(this);

			waitingView = (WaitingView) findViewById(ResourceUtil.getId(context, "id",
					"waiting_loading"));
			// 设置加载提示信息
			waitingView.showWaitingView();
			// 设置没数据时 提示信息
			waitingView.setMessage("");

			refreshListView = (PullToRefreshListView) (findViewById(ResourceUtil.getId(context,
					"id", "gamelist_listview")));
			// The list starts hidden while the waiting view shows loading.
			refreshListView.setVisibility(View.GONE);
			// 以下分别为设置下拉刷新，上拉加载，滚动加载
			refreshListView.setPullRefreshEnabled(false);
			refreshListView.setPullLoadEnabled(false);
			refreshListView.setScrollLoadEnabled(true);

			// These settings go on the inner ListView that PullToRefreshListView wraps;
			// updateDownloadButton searches this same view.
			listView = (ListView) refreshListView.getRefreshableView();
			listView.setVerticalScrollBarEnabled(false);
			listView.setDivider(null);
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setFadingEdgeLength(0);

			headerView = (LinearLayout) LayoutInflater.from(this).inflate(
					ResourceUtil.getId(context, "layout", "soxan_00_game_special_header"),
					null);
			// 初始化listView头部view控件
			bannerPic = (ImageView) headerView.findViewById(ResourceUtil.getId(context, "id",
					"iv_banner_ad_pic"));
			bannerContext = (LinearLayout) headerView.findViewById(ResourceUtil.getId(context,
					"id", "rl_banner_context"));
			bannerAdText = (TextView) headerView.findViewById(ResourceUtil.getId(context, "id",
					"tv_banner_ad_text"));
			bannerAdIntro = (TextView) headerView.findViewById(ResourceUtil.getId(context,
					"id", "tv_banner_ad_jianjie"));
			// The header is added before setAdapter, which older Android versions require for
			// header views; the false argument makes the banner unselectable.
			listView.addHeaderView(headerView, null, false);

			adapter = new GameListAdapter(this, gameList, this);
			listView.setAdapter(adapter);
			refreshListView.setOnRefreshListener(new GameSpecialRefreshListener(this));
			loadGameList();
			downloadHelper = new ActiveWebBridge(this);
			// Registering the activity makes ActiveWebBridge deliver download events to the four
			// DownloadListener methods below.
			downloadHelper.addListener(this);
			ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
		}
	}

	/**
	 * Releases the download bridge when onCreate created it, and stops SoxanInitService whenever
	 * this screen is destroyed, even after an early finish for a missing extra.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (downloadHelper != null) {
			downloadHelper.release();
		}
		stopService(new Intent(this, SoxanInitService.class));
	}

	/**
	 * Completion restyles the row's button as an install button and refreshes the download count.
	 * Nothing happens when the row is not found.
	 */
	public void onDownloadComplete(String packageName) {
		final ProgressButton downloadBtn = updateDownloadButton(packageName, "安装",
				true);
		if (downloadBtn != null) {
			downloadBtn.cancelDown();
			downloadBtn.setBackgroundResource(ResourceUtil.getId(context, "drawable",
					"soxan_00_btn_confirm_selector"));
			downloadBtn.setTextColor(getResources().getColor(
					ResourceUtil.getId(context, "color", "soxan_white")));
			ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
		}
	}

	/**
	 * An error gives the row the resume label and confirm background, the same look as state 3.
	 */
	public void onDownloadError(String packageName, int errorCode) {
		final ProgressButton downloadBtn = updateDownloadButton(packageName,
				"继续", true);
		if (downloadBtn != null) {
			downloadBtn.cancelDown();
			downloadBtn.setBackgroundResource(ResourceUtil.getId(context, "drawable",
					"soxan_00_btn_confirm_selector"));
			downloadBtn.setTextColor(getResources().getColor(
					ResourceUtil.getId(context, "color", "soxan_white")));
		}
	}

	public void onDownloadStateChange(String packageName, int state) {
		ProgressButton downloadBtn = null;
		// Only state 3 changes the row; every other state is ignored here.
		switch (state) {
		case 3:
			downloadBtn = updateDownloadButton(packageName, "继续", true);
			if (downloadBtn != null) {
				downloadBtn.cancelDown();
				downloadBtn.setBackgroundResource(ResourceUtil.getId(context,
						"drawable", "soxan_00_btn_confirm_selector"));
				downloadBtn.setTextColor(getResources().getColor(
						ResourceUtil.getId(context, "color", "soxan_white")));
			}
			break;
		}
	}

	/**
	 * Each progress event relabels the button 暂停 and draws the fill, so no percentage text appears
	 * here, unlike the detail screen.
	 */
	public void onProgressUpdate(String packageName, long totalSize, long downloadSize) {
		final ProgressButton downloadBtn = updateDownloadButton(packageName,
				"暂停", true);
		if (downloadBtn != null) {
			downloadBtn.setBackgroundDrawable(null);
			downloadBtn.setDrawBackgroundColor(getResources().getColor(
					ResourceUtil.getId(context, "color", "soxan_down_progress_gray")));
			downloadBtn.setDrawProgressColor(getResources().getColor(
					ResourceUtil.getId(context, "color",
							"soxan_orange_dialog_confirm_focus")));
			// Example: 300 of 1200 bytes gives 0.25 × 100 = 25.0, cast to 25. If totalSize is 0,
			// the quotient is NaN or Infinity, which cast to 0 or Integer.MAX_VALUE.
			float precent = (float) downloadSize / totalSize * 100;
			downloadBtn.setProgress((int) precent);
			downloadBtn.setTextColor(getResources().getColor(
					ResourceUtil.getId(context, "color", "soxan_down_gray")));
		}
	}

	/**
	 * On return to the screen, refreshes the download bridge, redraws the rows and updates the
	 * count buttons.
	 */
	protected void onResume() {
		super.onResume();
		if (downloadHelper != null) {
			downloadHelper.refresh();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
	}
}
