package com.meltezo.game.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.meltezo.game.base.ResourceUtil;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.download.PendingRecord;
import com.meltezo.game.model.GameInfo;
import com.meltezo.game.ui.common.InstallChecker;
import com.meltezo.game.ui.view.ProgressButton;
import com.meltezo.game.util.NetworkUtil;
import com.meltezo.game.util.StringUtil;

import java.util.List;

/**
 * Rows of games (layout soxan_00_game_item): icon, name, size and type, score, reward and a
 * download button labelled by the game's state. The row is tagged with the game's download url
 * (the key of the download news), the button with its GameInfo; a button tap goes to listener.
 */
public class GameListAdapter extends BaseAdapter {

	private final Context context;
	private final List games;
	private final View.OnClickListener listener;
	private final DownloadDao downloadDao;

	public GameListAdapter(Context context, List games, View.OnClickListener listener) {
		this.context = context;
		this.games = games;
		this.listener = listener;
		this.downloadDao = new DownloadDao(context);
	}

	public int getCount() {
		return games.size();
	}

	public Object getItem(int position) {
		return games.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private View find(View row, String id) {
		return row.findViewById(ResourceUtil.getId(context, "id", id));
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(ResourceUtil.getId(context, "layout", "soxan_00_game_item"),
					parent, false);
		}
		GameInfo game = (GameInfo) games.get(position);
		row.setTag(game.getDownloadUrl());
		NetworkUtil.loadGameIcon(context, (ImageView) find(row, "iv_game_item_icon"), game.getIconUrl());
		((TextView) find(row, "tv_game_item_name")).setText(game.getName());
		String info = StringUtil.isEmpty(game.getSize()) ? "" : game.getSize();
		if (!StringUtil.isEmpty(game.getType())) {
			info = info + "  " + game.getType();
		}
		((TextView) find(row, "tv_game_item_info")).setText(info);
		TextView give = (TextView) find(row, "tv_game_item_give");
		if (!StringUtil.isEmpty(game.getGive())) {
			give.setVisibility(View.VISIBLE);
			give.setText("送" + game.getGive() + (game.getUnit() != null ? game.getUnit() : ""));
		} else {
			give.setVisibility(View.GONE);
		}
		try {
			((RatingBar) find(row, "rb_game_item_score")).setRating(Float.parseFloat(game.getScore()));
		} catch (Exception e) {
			((RatingBar) find(row, "rb_game_item_score")).setRating(0);
		}
		ProgressButton button = (ProgressButton) find(row, "btn_game_item_download");
		button.setTag(game);
		button.setOnClickListener(listener);
		button.setEnabled(true);
		button.cancelDown();
		PendingRecord record = downloadDao.findByUrl(game.getDownloadUrl());
		int state = record != null ? record.getState().intValue() : 0;
		if (InstallChecker.isInstalled(game.getPackageName())) {
			button.setText("打开");
		} else if (state == 2) {
			button.setText("安装");
		} else if (state == 1) {
			button.setText("暂停");
		} else if (state == 3) {
			button.setText("继续");
		} else {
			button.setText("下载");
		}
		return row;
	}
}
