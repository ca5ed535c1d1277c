package com.meltezo.game.ui.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltezo.game.controller.download.ActiveWebBridge;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.download.PendingRecord;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.DownloadNotificationManager;
import com.meltezo.game.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The download manager's list: every download (t_download_info) with its state and a button to
 * pause, go on, install or open it. Keeps the count badge and the "no downloads" layout up to date.
 */
public class DownManangerView extends LinearLayout {

	private final Button numButton;
	private final ViewGroup noDownloadLayout;
	private final ViewGroup listLayout;
	private final DownloadDao dao;
	private final List items;
	private final ActiveWebBridge bridge;
	private final Map percents = new HashMap();
	private ListView listView;
	private BaseAdapter adapter;

	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == DownloadNotificationManager.MSG_PROGRESS) {
				percents.put(msg.obj, Integer.valueOf(msg.arg1));
				adapter.notifyDataSetChanged();
			} else {
				refreshDownload();
			}
		}
	};

	public DownManangerView(Context context, Button numButton, ViewGroup noDownloadLayout, ViewGroup listLayout,
			DownloadDao dao, List items) {
		super(context);
		this.numButton = numButton;
		this.noDownloadLayout = noDownloadLayout;
		this.listLayout = listLayout;
		this.dao = dao;
		this.items = items;
		this.bridge = new ActiveWebBridge(context);
	}

	/** Builds the list. */
	public void onCreate(Bundle savedInstanceState) {
		listView = new ListView(getContext());
		adapter = new DownloadAdapter();
		listView.setAdapter(adapter);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Starts following the downloads. */
	public void onShow(Bundle savedInstanceState) {
		if (!DownloadNotificationManager.getInstance().handlers.contains(handler)) {
			DownloadNotificationManager.getInstance().handlers.add(handler);
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DownloadNotificationManager.getInstance().handlers.remove(handler);
	}

	public ListView getLvDownManager() {
		return listView;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	/** Reads the downloads again and shows them. */
	public void refreshDownload() {
		items.clear();
		items.addAll(dao.findAll());
		adapter.notifyDataSetChanged();
		int count = dao.countDownloads();
		if (numButton != null) {
			numButton.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			numButton.setText(String.valueOf(count));
		}
		noDownloadLayout.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
		listLayout.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private void act(PendingRecord record) {
		int state = record.getState().intValue();
		if (state == 5 || ActivityHelper.isAppInstalled(record.getPackageName(), getContext())) {
			ActivityHelper.launchApp(record.getPackageName(), getContext());
		} else {
			bridge.download(null, record.getUrl(), record.getPackageName(), record.getId(), record.getName(),
					record.getIcon());
			refreshDownload();
		}
	}

	private final class DownloadAdapter extends BaseAdapter {

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final PendingRecord record = (PendingRecord) items.get(position);
			Context context = getContext();
			LinearLayout row = new LinearLayout(context);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(16, 12, 16, 12);
			ImageView icon = new ImageView(context);
			row.addView(icon, new LinearLayout.LayoutParams(96, 96));
			NetworkUtil.loadGameIcon(context, icon, record.getIcon());
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setPadding(16, 0, 16, 0);
			TextView name = new TextView(context);
			name.setText(record.getName());
			TextView status = new TextView(context);
			texts.addView(name);
			texts.addView(status);
			row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			ProgressButton button = new ProgressButton(context);
			row.addView(button);
			int state = record.getState().intValue();
			Integer percent = (Integer) percents.get(record.getUrl());
			if (state == 5 || ActivityHelper.isAppInstalled(record.getPackageName(), context)) {
				status.setText("已安装");
				button.setText("打开");
			} else if (state == 2) {
				status.setText("下载完成");
				button.setText("安装");
			} else if (state == 1) {
				status.setText("下载中" + (percent != null ? percent + "%" : ""));
				button.setText("暂停");
				if (percent != null) {
					button.setProgress(percent.intValue());
				}
			} else {
				status.setText(state == 3 ? "已暂停" : "下载未完成");
				button.setText("继续");
			}
			button.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					act(record);
				}
			});
			return row;
		}
	}
}
