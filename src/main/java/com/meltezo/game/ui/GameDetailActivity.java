package com.meltezo.game.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.controller.download.ActiveWebBridge;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.download.PendingRecord;
import com.meltezo.game.controller.net.background.GameDetailTask;
import com.meltezo.game.model.GameDetail;
import com.meltezo.game.ui.common.InstallChecker;
import com.meltezo.game.ui.view.HorizontalListView;
import com.meltezo.game.ui.view.ProgressButton;
import com.meltezo.game.ui.view.WaitingView;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.StringUtil;

import java.util.ArrayList;

/**
 * One game's detail (extra "gameId"): GameDetailTask fetches it, GameDetailHandler shows it,
 * GameDetailDownloadListener keeps the download button up to date.
 */
public class GameDetailActivity extends Activity implements View.OnClickListener {

	Context context = this;
	String gameId;
	String packageName;
	GameDetail gameDetail;
	Button titleButton;
	Button downloadButton;
	Button downloadNumButton;
	ProgressButton progressButton;
	ImageView iconImage;
	TextView nameText;
	TextView categoryText;
	TextView languageText;
	TextView versionText;
	TextView updateTimeText;
	TextView sizeText;
	RatingBar ratingBar;
	TextView descriptionText;
	ImageView adIcon;
	TextView adText;
	ImageView privacyIcon;
	TextView privacyText;
	ImageView feeIcon;
	TextView feeText;
	HorizontalListView snapshotListView;
	ArrayList imageUrls;
	WaitingView waitingView;
	Handler handler = new GameDetailHandler(this);
	GameDetailSnapshotClickListener snapshotClickListener = new GameDetailSnapshotClickListener(this);
	private View contentView;
	private boolean descriptionExpanded;
	private ActiveWebBridge downloadHelper;

	private View find(String name) {
		return findViewById(ResourceUtil.getId(this, "id", name));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		setContentView(ResourceUtil.getId(this, "layout", "soxan_00_game_detail"));
		titleButton = (Button) find("btn_back");
		titleButton.setOnClickListener(this);
		downloadButton = (Button) find("btn_download");
		downloadButton.setOnClickListener(this);
		downloadNumButton = (Button) find("btn_download_num");
		downloadNumButton.setOnClickListener(this);
		progressButton = (ProgressButton) find("btn_detail_download");
		progressButton.setEnabled(false);
		iconImage = (ImageView) find("iv_detail_icon");
		nameText = (TextView) find("tv_detail_name");
		categoryText = (TextView) find("tv_detail_category");
		languageText = (TextView) find("tv_detail_language");
		versionText = (TextView) find("tv_detail_version");
		updateTimeText = (TextView) find("tv_detail_update_time");
		sizeText = (TextView) find("tv_detail_size");
		ratingBar = (RatingBar) find("rb_detail_rating");
		descriptionText = (TextView) find("tv_detail_description");
		descriptionText.setOnClickListener(this);
		adIcon = (ImageView) find("iv_detail_ad");
		adText = (TextView) find("tv_detail_ad");
		privacyIcon = (ImageView) find("iv_detail_privacy");
		privacyText = (TextView) find("tv_detail_privacy");
		feeIcon = (ImageView) find("iv_detail_fee");
		feeText = (TextView) find("tv_detail_fee");
		contentView = find("sv_detail_content");
		waitingView = (WaitingView) find("waiting_loading");

		gameId = getIntent().getStringExtra("gameId");
		downloadHelper = new ActiveWebBridge(this);
		downloadHelper.addListener(new GameDetailDownloadListener(this));
		new GameDetailTask(this, handler, waitingView).execute(new String[] { gameId });
		ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
	}

	/** Shows the description whole, or its first lines. */
	final void setDescriptionExpanded(boolean expanded) {
		descriptionExpanded = expanded;
		descriptionText.setMaxLines(expanded ? Integer.MAX_VALUE : 4);
	}

	/** Shows the filled-in detail. */
	final void updateViews() {
		contentView.setVisibility(View.VISIBLE);
		ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
	}

	/** The screenshot urls of a comma separated list. */
	final ArrayList parseImageUrls(String imgs) {
		ArrayList urls = new ArrayList();
		if (!StringUtil.isEmpty(imgs)) {
			String[] parts = imgs.split(",");
			for (int i = 0; i < parts.length; i++) {
				if (parts[i].trim().length() > 0) {
					urls.add(parts[i].trim());
				}
			}
		}
		return urls;
	}

	/** Labels the download button by the game's state: open, install, pause, go on or download. */
	final void initDownloadButton(String url, String packageName) {
		progressButton.setEnabled(true);
		progressButton.setOnClickListener(this);
		PendingRecord record = new DownloadDao(this).findByUrl(url);
		int state = record != null ? record.getState().intValue() : 0;
		if (InstallChecker.isInstalled(packageName)) {
			progressButton.setText("打开");
		} else if (state == 2) {
			progressButton.setText("安装");
		} else if (state == 1) {
			progressButton.setText("暂停");
		} else if (state == 3) {
			progressButton.setText("继续");
		} else {
			progressButton.setText("下载");
		}
	}

	public void onClick(View view) {
		if (view == progressButton) {
			if (gameDetail == null) {
				return;
			}
			if (InstallChecker.isInstalled(gameDetail.getPackageName())) {
				ActivityHelper.launchApp(gameDetail.getPackageName(), this);
			} else {
				downloadHelper.download(view, gameDetail.getDownloadUrl(), gameDetail.getPackageName(),
						gameDetail.getGameId(), gameDetail.getName(), gameDetail.getIconUrl());
				ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
			}
		} else if (view == descriptionText) {
			setDescriptionExpanded(!descriptionExpanded);
		} else if (view == downloadButton || view == downloadNumButton) {
			ActivityHelper.startActivity(this, DownloadManagerActivity.class, null, false);
		} else if (view == titleButton) {
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
		downloadHelper.refresh();
		if (gameDetail != null && !StringUtil.isEmpty(gameDetail.getGameId())) {
			initDownloadButton(gameDetail.getDownloadUrl(), gameDetail.getPackageName());
		}
		ActivityHelper.updateDownloadCount(this, downloadNumButton, downloadButton);
	}

	protected void onDestroy() {
		super.onDestroy();
		downloadHelper.release();
	}
}
