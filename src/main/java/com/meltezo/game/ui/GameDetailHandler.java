/*
 * Applies the result of a game detail load to GameDetailActivity on the handler's thread. Message
 * 0 carries a GameDetail in obj. A null detail or one without a game id switches to GameActivity.
 * Otherwise the handler fills the header texts, rating, description, badges and snapshot strip,
 * then sets up the download button. Any other message carries an error text and shows the waiting
 * view's error panel with a retry listener that reruns the detail task.
 */
package com.meltezo.game.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.model.GameDetail;
import com.meltezo.game.ui.adapter.SnapshotAdapter;
import com.meltezo.game.ui.view.HorizontalListView;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.NetworkUtil;
import com.meltezo.game.util.StringUtil;

/**
 * <p>Title:游戏详情更新UI</p>
 *
 */
final class  GameDetailHandler extends Handler {
	/**
	 * Package-visible so GameDetailRetryClickListener can reach the activity's handler, waiting
	 * view and game id.
	 */
	GameDetailActivity activity;
	GameDetailHandler(GameDetailActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			GameDetail gameDetail = (GameDetail) message.obj;
			// Stored before validation, so even a null or id-less result replaces the detail that
			// the download listener compares against.
			this.activity.gameDetail = gameDetail;
			if(gameDetail == null || StringUtil.isEmpty(gameDetail.getGameId())){
				ActivityHelper.switchActivity(activity, GameActivity.class, null);
			}else{
				NetworkUtil.loadGameIcon(activity, this.activity.iconImage, gameDetail.getIconUrl());
				this.activity.titleButton.setTag(gameDetail);
				this.activity.titleButton.setText("  ".concat(gameDetail.getName()));
				this.activity.nameText.setText(gameDetail.getName());
				this.activity.categoryText.setText(gameDetail.getCategory());
				this.activity.languageText.setText("语言：" + gameDetail.getLanguage());
				this.activity.versionText.setText("版本：" + gameDetail.getVersion());
				this.activity.updateTimeText.setText("更新：" + gameDetail.getUpdateTime());
				this.activity.sizeText.setText(gameDetail.getSize()+"M");
		        // The rating arrives as a string. Float.parseFloat throws NumberFormatException if
		        // it is not numeric and NullPointerException if it is null.
		        this.activity.ratingBar.setRating(Float.parseFloat(gameDetail.getRating()));
		        if (!StringUtil.isEmpty(gameDetail.getDescription())) {
		        	this.activity.descriptionText.setText(Html.fromHtml(gameDetail.getDescription()));
		        }
		        this.activity.descriptionText.setTextColor(activity.getResources().getColor(ResourceUtil.getId(activity.context, "color", "soxan_black")));
		        this.activity.setDescriptionExpanded(false);
				this.activity.updateViews();
				// Each badge changes only when its flag is exactly 1; otherwise the layout's
				// default icon and colour stay.
				if (gameDetail.getAdFlag() == 1) {
					this.activity.adIcon.setImageDrawable(activity.getResources().getDrawable(ResourceUtil.getId(activity.context, "drawable", "soxan_00_icon_chengse")));
					this.activity.adText.setText("内嵌广告");
					this.activity.adText.setTextColor(activity.getResources().getColor(ResourceUtil.getId(activity.context, "color", "soxan_yellow_1")));
				}
				if (gameDetail.getPrivacyFlag() == 1) {
					this.activity.privacyIcon.setImageDrawable(activity.getResources().getDrawable(ResourceUtil.getId(activity.context, "drawable", "soxan_00_icon_chengse")));
					this.activity.privacyText.setTextColor(activity.getResources().getColor(ResourceUtil.getId(activity.context, "color", "soxan_yellow_1")));
				}
				if (gameDetail.getFeeFlag() == 1) {
					this.activity.feeIcon.setImageDrawable(activity.getResources().getDrawable(ResourceUtil.getId(activity.context, "drawable", "soxan_00_icon_chengse")));
					this.activity.feeText.setTextColor(activity.getResources().getColor(ResourceUtil.getId(activity.context, "color", "soxan_gray4")));
				}
				
				//截图列表
				this.activity.snapshotListView = (HorizontalListView) this.activity.findViewById(ResourceUtil.getId(this.activity.context, "id", "hlv_pics"));
				this.activity.snapshotListView.setOnItemClickListener(this.activity.snapshotClickListener);
				this.activity.imageUrls = this.activity.parseImageUrls(gameDetail.getSnapshots());
				// Snapshot type 1 tells the adapter not to download images; any other value asks
				// it to.
				boolean needDownloadImage= gameDetail.getSnapshotType() == 1 ? false : true;
				this.activity.snapshotListView.setVisibility(View.VISIBLE);
				SnapshotAdapter snapshotAdapter = new SnapshotAdapter(this.activity);
				snapshotAdapter.setNeedDownloadImage(needDownloadImage);
				this.activity.snapshotListView.setAdapter(snapshotAdapter);
				// The adapter is attached before its urls are set, so the final
				// notifyDataSetChanged is what makes the snapshots appear.
				snapshotAdapter.setImageUrls(this.activity.imageUrls);
				snapshotAdapter.notifyDataSetChanged();
			}
			// Repeats the validity check from above, so the package name and download button are
			// set up only for a detail with a game id.
			if(gameDetail != null && !StringUtil.isEmpty(gameDetail.getGameId())){
				this.activity.packageName = gameDetail.getPackageName();
				activity.initDownloadButton(gameDetail.getDownloadUrl(), gameDetail.getPackageName());
			}
			
			if(activity.waitingView != null){
				activity.waitingView.hideWaitingView();
			}
			new StringBuilder("GameDetailTask---packageName--->").append(this.activity.packageName);
		}else{
			String errorMsg = (String) message.obj;
			// The retry listener holds this handler, through which it reaches the activity when
			// clicked.
			activity.waitingView.showErrorView(errorMsg, new GameDetailRetryClickListener(this));
		}
	}
}
