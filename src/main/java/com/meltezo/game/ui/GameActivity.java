package com.meltezo.game.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.controller.download.ActiveWebBridge;
import com.meltezo.game.controller.download.DownloadListener;
import com.meltezo.game.controller.net.HttpResponse;
import com.meltezo.game.controller.net.background.AdListTask;
import com.meltezo.game.controller.net.background.GameListTask;
import com.meltezo.game.controller.net.background.GameRankTask;
import com.meltezo.game.model.AdItem;
import com.meltezo.game.model.GameInfo;
import com.meltezo.game.ui.adapter.GameListAdapter;
import com.meltezo.game.ui.common.InstallChecker;
import com.meltezo.game.ui.view.ProgressButton;
import com.meltezo.game.ui.view.PullToRefreshListView;
import com.meltezo.game.ui.view.WaitingView;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * The game centre: the recommended games page by page (scroll loading) or the ranking, an ad
 * strip above them, and each game's download button. A tap on a game opens its detail. Extras
 * "userId" and "channelId" (from the host app) name the user to the server (ActivityHelper.init).
 */
public class GameActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
		DownloadListener {

	/** For GameAnimationListener, which updates the download badge after the button's animation. */
	static Context appContext;
	static Button downloadNumButton;
	static Button downloadButton;

	/** The page the next request asks for, from 1. */
	int page = 1;
	private int pageSize = 15;
	/** True while the ranking is shown instead of the recommended games. */
	private boolean rankShown;
	List gameList = new ArrayList();
	GameListAdapter gameAdapter;
	PullToRefreshListView refreshListView;
	WaitingView waitingView;
	private ListView listView;
	private LinearLayout adHeader;
	private ActiveWebBridge downloadHelper;
	private Handler handler = new GameListHandler(this);

	/** Shows each ad of AdListTask's answer in the strip, in the server's order; a tap opens it. */
	private Handler adHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0 && msg.obj instanceof List && !((List) msg.obj).isEmpty()) {
				for (Object item : (List) msg.obj) {
					AdItem ad = (AdItem) item;
					LinearLayout adView = new LinearLayout(GameActivity.this);
					adView.setOrientation(LinearLayout.VERTICAL);
					ImageView adPic = new ImageView(GameActivity.this);
					adPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
					adView.addView(adPic, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 240));
					TextView adText = new TextView(GameActivity.this);
					adText.setPadding(16, 8, 16, 8);
					adText.setText(ad.getDesc());
					adView.addView(adText);
					adView.setTag(ad);
					adView.setOnClickListener(GameActivity.this);
					adHeader.addView(adView, new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels,
							LinearLayout.LayoutParams.WRAP_CONTENT));
					NetworkUtil.loadGameIcon(GameActivity.this, adPic, ad.getImg());
				}
				adHeader.setVisibility(View.VISIBLE);
			}
		}
	};

	private int id(String name) {
		return ResourceUtil.getId(this, "id", name);
	}

	/** Requests the next page of games (or the ranking); the answer goes to GameListHandler. */
	final void loadGameList() {
		if (rankShown) {
			new GameRankTask(this, handler).execute();
			return;
		}
		HttpResponse request = new HttpResponse();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("currPage", String.valueOf(page)));
		params.add(new BasicNameValuePair("pageSize", String.valueOf(pageSize)));
		request.setParams(params);
		new GameListTask(this, handler, Integer.valueOf(page == 1 ? 1 : 0)).execute(new HttpResponse[] { request });
	}

	private void showRanking(boolean rank) {
		rankShown = rank;
		page = 1;
		gameList.clear();
		gameAdapter.notifyDataSetChanged();
		refreshListView.setScrollLoadEnabled(!rank);
		((Button) findViewById(id("btn_tab_list"))).setTextColor(rank ? Color.DKGRAY : 0xffff8800);
		((Button) findViewById(id("btn_tab_rank"))).setTextColor(rank ? 0xffff8800 : Color.DKGRAY);
		waitingView.showWaitingView();
		refreshListView.setVisibility(View.GONE);
		loadGameList();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		appContext = this;
		setContentView(ResourceUtil.getId(this, "layout", "soxan_00_game_center"));
		findViewById(id("btn_back")).setOnClickListener(this);
		downloadButton = (Button) findViewById(id("btn_download"));
		downloadButton.setOnClickListener(this);
		downloadNumButton = (Button) findViewById(id("btn_download_num"));
		downloadNumButton.setOnClickListener(this);
		findViewById(id("btn_tab_list")).setOnClickListener(this);
		findViewById(id("btn_tab_rank")).setOnClickListener(this);
		waitingView = (WaitingView) findViewById(id("waiting_loading"));
		waitingView.showWaitingView();
		refreshListView = (PullToRefreshListView) findViewById(id("gamelist_listview"));
		refreshListView.setVisibility(View.GONE);
		refreshListView.setPullRefreshEnabled(false);
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		refreshListView.setOnRefreshListener(new GameRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		listView.setDivider(null);
		listView.setCacheColorHint(Color.TRANSPARENT);

		adHeader = new LinearLayout(this);
		adHeader.setVisibility(View.GONE);
		HorizontalScrollView adStrip = new HorizontalScrollView(this);
		adStrip.addView(adHeader);
		listView.addHeaderView(adStrip, null, false);

		gameAdapter = new GameListAdapter(this, gameList, this);
		listView.setAdapter(gameAdapter);
		listView.setOnItemClickListener(this);
		downloadHelper = new ActiveWebBridge(this);
		downloadHelper.addListener(this);
		loadGameList();
		new AdListTask(this, adHandler).execute();
		ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
	}

	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == id("btn_game_item_download")) {
			GameInfo game = (GameInfo) view.getTag();
			if (game == null) {
				return;
			}
			if (InstallChecker.isInstalled(game.getPackageName())) {
				ActivityHelper.launchApp(game.getPackageName(), this);
				return;
			}
			downloadHelper.download(view, game.getDownloadUrl(), game.getPackageName(), game.getGameId(),
					game.getName(), game.getIconUrl());
			Animation animation = new ScaleAnimation(1f, 1.3f, 1f, 1.3f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(300);
			animation.setAnimationListener(new GameAnimationListener());
			downloadButton.startAnimation(animation);
		} else if (viewId == id("btn_download") || viewId == id("btn_download_num")) {
			ActivityHelper.startActivity(this, DownloadManagerActivity.class, null, false);
		} else if (viewId == id("btn_back")) {
			finish();
		} else if (viewId == id("btn_tab_list")) {
			if (rankShown) {
				showRanking(false);
			}
		} else if (viewId == id("btn_tab_rank")) {
			if (!rankShown) {
				showRanking(true);
			}
		} else if (view.getTag() instanceof AdItem) {
			openAd((AdItem) view.getTag());
		}
	}

	/** An ad opens its game, its topic or its web page. */
	private void openAd(AdItem ad) {
		Bundle bundle = new Bundle();
		if (ad.getType() == AdItem.TYPE_GAME) {
			bundle.putString("gameId", ad.getObjcd());
			ActivityHelper.startActivity(this, GameDetailActivity.class, bundle, false);
		} else if (ad.getType() == AdItem.TYPE_SPECIAL) {
			bundle.putString("GAMEINFO", ad.getObjcd());
			ActivityHelper.startActivity(this, GameSpecialActivity.class, bundle, false);
		} else if (ad.getUrl() != null) {
			bundle.putString("url", ad.getUrl());
			ActivityHelper.startActivity(this, ActiveActivity.class, bundle, false);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof GameInfo) {
			Bundle bundle = new Bundle();
			bundle.putString("gameId", ((GameInfo) item).getGameId());
			ActivityHelper.startActivity(this, GameDetailActivity.class, bundle, false);
		}
	}

	public void onDownloadComplete(String url) {
		gameAdapter.notifyDataSetChanged();
		ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
	}

	public void onDownloadError(String url, int errorCode) {
		gameAdapter.notifyDataSetChanged();
	}

	public void onDownloadStateChange(String url, int state) {
		gameAdapter.notifyDataSetChanged();
		ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
	}

	/** The row's button shows the progress. */
	public void onProgressUpdate(String url, long totalSize, long downloadSize) {
		View row = listView.findViewWithTag(url);
		if (row == null) {
			return;
		}
		ProgressButton button = (ProgressButton) row.findViewById(id("btn_game_item_download"));
		if (button != null && totalSize > 0) {
			button.setText("暂停");
			button.setEnabled(true);
			button.setProgress((int) (downloadSize * 100 / totalSize));
		}
	}

	protected void onResume() {
		super.onResume();
		downloadHelper.refresh();
		gameAdapter.notifyDataSetChanged();
		ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
	}

	protected void onDestroy() {
		super.onDestroy();
		downloadHelper.release();
	}
}
