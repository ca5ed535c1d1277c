/*
 * Service that runs app downloads and reports on them. onStartCommand takes the "id" extra and
 * starts a DownloadTask2 thread for it. The other methods are helpers: a status-bar notification
 * showing percent progress, broadcasts of task id and percent, the package installer for a file in
 * the download folder on external storage, and a mapping from task state to AppInfo.downloadState.
 */
package com.norvarel.jifenqiang.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.model.Rect;

public class DownloadService extends Service {

	/**
	 * Static and shared by all callers; generateId is synchronized, so concurrent callers get
	 * distinct ids counting up from 1000.
	 */
	private static int nextId = 1000;
	Rect config;
	NotificationManager notificationManager;
	private Notification notification;

	// Maps the task's state onto the app's download state.
	static void updateDownloadState(DownloadService service, DownloadTask task,
			AppInfo appInfo, int notificationId) {
		switch (task.state) {
		case 1:
			appInfo.downloadState = 5;
			break;
		case 2:
			// State 2 splits on the paused flag: a paused app gets downloadState 2, and any other
			// app gets 1.
			if (appInfo.paused) {
				appInfo.downloadState = 2;
				break;
			}
			appInfo.downloadState = 1;
			break;
		case 3:
			appInfo.downloadState = 6;
			break;
		// State 4 also clears the notification and drops the task id from finishedTasks before
		// setting downloadState 7.
		case 4:
			service.notificationManager.cancel(notificationId);
			DownloadManager.getInstance().finishedTasks.remove(Integer
					.valueOf(task.taskId));
			appInfo.downloadState = 7;
			break;
		default:
			break;
		}
	}

	public final synchronized int generateId() {
		return nextId++;
	}

	public final void broadcastTaskState(DownloadTask task, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		intent.putExtra("TASK_ID", task.taskId);
		intent.putExtra("TASK_PERCENT", task.percent);
		sendBroadcast(intent);
	}

	public final void installApk(String appName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType((Uri.parse((new StringBuilder("file://"))
				.append(Environment.getExternalStorageDirectory()
						.getAbsolutePath()).append("/download/")
				.append(appName).toString())),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	public final void showStartNotification(String appName, int id) {
		notification = new Notification(android.R.drawable.stat_sys_download,
				"开始下载", System.currentTimeMillis());
		// The value 2 is Notification.FLAG_ONGOING_EVENT, so the user cannot swipe the
		// notification away while the download runs.
		notification.flags = 2;
		notification.setLatestEventInfo(getApplicationContext(), appName,
				"准备下载，请稍后", PendingIntent.getActivity(
						getApplicationContext(), 0, new Intent(),
						0x40000000));
		notificationManager.notify(id, notification);
	}

	/**
	 * Reuses the notification created by showStartNotification, so that method must run first for
	 * the same download.
	 */
	public final void updateProgressNotification(String appName, int id, int percent) {
		notification.setLatestEventInfo(getApplicationContext(), appName, "下载中"
				+ percent + "%", PendingIntent.getActivity(
				getApplicationContext(), 0, new Intent(),
				PendingIntent.FLAG_ONE_SHOT));
		notificationManager.notify(id, notification);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) getApplicationContext()
				.getSystemService(NOTIFICATION_SERVICE);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int taskId = intent.getIntExtra("id", -1);
			// A missing or negative id is ignored. Each valid command starts a new thread, even
			// for an id that already has one.
			if (taskId >= 0)
				(new Thread(new DownloadTask2(this,taskId))).start();
		}
		return super.onStartCommand(intent, flags, startId);
	}


}
