package com.meltezo.game.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltezo.game.controller.database.DownloadRecord;
import com.meltezo.game.util.NetworkUtil;

import java.util.List;

/** Rows of "my games" (DownloadRecord): icon and name. */
public class DownloadListAdapter extends BaseAdapter {

	private final Context context;
	private final List games;

	public DownloadListAdapter(Context context, List games) {
		this.context = context;
		this.games = games;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadRecord game = (DownloadRecord) games.get(position);
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(16, 12, 16, 12);
		ImageView icon = new ImageView(context);
		row.addView(icon, new LinearLayout.LayoutParams(96, 96));
		NetworkUtil.loadGameIcon(context, icon, game.getIcon());
		TextView name = new TextView(context);
		name.setPadding(16, 0, 0, 0);
		name.setText(game.getName());
		row.addView(name);
		return row;
	}
}
