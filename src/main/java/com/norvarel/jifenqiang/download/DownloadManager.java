/*
 * Registry of apps queued for download, keyed by appId and shared through one instance.
 * startDownload checks that external storage is mounted, registers an AppInfo once and starts
 * DownloadService with its id. getTask and removeTask look entries up or drop them by id.
 * finishedTasks is a separate public map that clearFinished replaces with an empty one.
 */
package com.norvarel.jifenqiang.download;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import java.util.HashMap;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.Logger;

public final class DownloadManager {
	public HashMap finishedTasks = new HashMap();
	private static DownloadManager instance;
	private HashMap tasks;
	
	public static DownloadManager getInstance() {
		if (instance == null)
			instance = new DownloadManager();
		return instance;
	}

	private DownloadManager() {
		Logger.infoPair("DownloadManager", "create DownloadManager");
		tasks = new HashMap(); 
	}

	/**
	 * Returns null when the map is empty or the id is absent.
	 */
	public AppInfo getTask(int taskId) {
		if (tasks != null && tasks.size() > 0) {
			return (AppInfo) tasks.get(Integer.valueOf(taskId));
		} else {
			return null;
		}
	}

	public void startDownload(Context context, AppInfo appInfo) {
		Context ad = context.getApplicationContext();
		String msg;
		// Without mounted external storage, only a toast is shown, and nothing is queued.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			Toast.makeText(ad, "检测不到sd卡，不能下载安装应用。", Toast.LENGTH_LONG)
					.show();
			return;
		}
		try {
			msg = "下载中";
			// A duplicate appId starts no second service call; it only shows the "downloading"
			// toast. Any exception is printed and swallowed.
			if(!tasks.containsKey(appInfo.appId)) {
				tasks.put(appInfo.appId, appInfo);
				Intent intent = new Intent(ad, DownloadService.class);
				intent.putExtra("id", appInfo.appId);
				ad.startService(intent);
				msg = "已加入下载队列";
			}
			Toast.makeText(ad, msg, 0).show();
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public void clearFinished() {
		finishedTasks = new HashMap();
	}

	public void removeTask(int id) {
		if (tasks.containsKey(Integer.valueOf(id)))
			tasks.remove(Integer.valueOf(id));
	}
}
