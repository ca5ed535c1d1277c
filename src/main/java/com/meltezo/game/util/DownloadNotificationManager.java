package com.meltezo.game.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltezo.game.controller.download.DownloadListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The downloads' news: passes each download's state and progress (from the download threads) on
 * the main thread to the screens' DownloadListeners and Handlers, and shows it in the status bar.
 * Handlers get MSG_REFRESH when a download's state changed, MSG_PROGRESS (arg1 = percent,
 * obj = url) and MSG_COMPLETE (obj = url).
 */
public final class DownloadNotificationManager {

	public static final int MSG_REFRESH = 0;
	public static final int MSG_PROGRESS = 5;
	public static final int MSG_COMPLETE = 6;

	private static final String CHANNEL = "soxan_download";
	private static DownloadNotificationManager instance;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Handlers of the screens that want the downloads' news. */
	public List handlers = new CopyOnWriteArrayList();
	private final List listeners = new CopyOnWriteArrayList();

	public static synchronized DownloadNotificationManager getInstance() {
		if (instance == null) {
			instance = new DownloadNotificationManager();
		}
		return instance;
	}

	public void addListener(DownloadListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	private static void toHandlers(int what, int arg1, String url) {
		List handlers = getInstance().handlers;
		for (int i = 0; i < handlers.size(); i++) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = url;
			((Handler) handlers.get(i)).sendMessage(msg);
		}
	}

	/** state 0: the download failed; 1 downloading; 3 paused. */
	public static void setState(final String url, final int state) {
		mainHandler.post(new Runnable() {
			public void run() {
				List listeners = getInstance().listeners;
				for (int i = 0; i < listeners.size(); i++) {
					DownloadListener listener = (DownloadListener) listeners.get(i);
					if (state == 0) {
						listener.onDownloadError(url, 0);
					} else {
						listener.onDownloadStateChange(url, state);
					}
				}
				if (state != 1) {
					cancel(url);
				}
				toHandlers(MSG_REFRESH, state, url);
			}
		});
	}

	public static void updateProgress(final String url, final int done, final int total) {
		mainHandler.post(new Runnable() {
			public void run() {
				List listeners = getInstance().listeners;
				for (int i = 0; i < listeners.size(); i++) {
					((DownloadListener) listeners.get(i)).onProgressUpdate(url, total, done);
				}
				int percent = total > 0 ? (int) ((long) done * 100 / total) : 0;
				if (done < total) {
					showProgress(url, percent);
				}
				toHandlers(MSG_PROGRESS, percent, url);
			}
		});
	}

	/** what MSG_COMPLETE: the download of url is complete. */
	public static void sendMessage(final int what, long arg1, long arg2, final String url) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (what == MSG_COMPLETE) {
					List listeners = getInstance().listeners;
					for (int i = 0; i < listeners.size(); i++) {
						((DownloadListener) listeners.get(i)).onDownloadComplete(url);
					}
					cancel(url);
				}
				toHandlers(what, 0, url);
			}
		});
	}

	private static NotificationManager manager() {
		Context context = ActivityHelper.appContext;
		if (context == null) {
			return null;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "游戏下载", NotificationManager.IMPORTANCE_LOW));
		}
		return manager;
	}

	private static final List shown = new ArrayList();

	private static void showProgress(String url, int percent) {
		NotificationManager manager = manager();
		if (manager == null) {
			return;
		}
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(ActivityHelper.appContext, CHANNEL)
				: new Notification.Builder(ActivityHelper.appContext);
		builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("游戏下载")
				.setContentText("下载中" + percent + "%").setProgress(100, percent, false).setOngoing(true);
		manager.notify(url.hashCode(), builder.build());
		synchronized (shown) {
			if (!shown.contains(url)) {
				shown.add(url);
			}
		}
	}

	private static void cancel(String url) {
		NotificationManager manager = manager();
		if (manager != null) {
			manager.cancel(url.hashCode());
		}
		synchronized (shown) {
			shown.remove(url);
		}
	}

	/** Takes every download notice off the status bar (the network went away). */
	public static void cancelNotification() {
		NotificationManager manager = manager();
		synchronized (shown) {
			for (int i = 0; i < shown.size(); i++) {
				if (manager != null) {
					manager.cancel(((String) shown.get(i)).hashCode());
				}
			}
			shown.clear();
		}
	}
}
