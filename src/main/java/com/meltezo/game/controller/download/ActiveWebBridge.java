package com.meltezo.game.controller.download;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.DownloadNotificationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A screen's way to the downloads: starts, pauses and goes on with them (recorded in
 * t_download_info), installs finished ones, and passes their progress to the screen's
 * DownloadListeners. Also the "soxan" object of the promotion pages (ActiveActivity).
 */
public class ActiveWebBridge {

	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/** Running downloads by url. */
	private static final Map RUNNING = new HashMap();

	private final Context context;
	private final List listeners = new ArrayList();

	public ActiveWebBridge(Context context) {
		this.context = context;
		ActivityHelper.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public void addListener(DownloadListener listener) {
		listeners.add(listener);
		DownloadNotificationManager.getInstance().addListener(listener);
	}

	/** Stops telling this screen's listeners; downloads go on. */
	public void release() {
		for (int i = 0; i < listeners.size(); i++) {
			DownloadNotificationManager.getInstance().removeListener((DownloadListener) listeners.get(i));
		}
		listeners.clear();
	}

	/** Tells the listeners again of downloads that finished or stopped meanwhile. */
	public void refresh() {
		List records = new DownloadDao(context).findAll();
		for (int i = 0; i < records.size(); i++) {
			PendingRecord record = (PendingRecord) records.get(i);
			int state = record.getState().intValue();
			for (int j = 0; j < listeners.size(); j++) {
				DownloadListener listener = (DownloadListener) listeners.get(j);
				if (state == 2) {
					listener.onDownloadComplete(record.getUrl());
				} else if (state == 3 || (state == 1 && !isRunning(record.getUrl()))) {
					listener.onDownloadStateChange(record.getUrl(), 3);
				}
			}
		}
	}

	static boolean isRunning(String url) {
		synchronized (RUNNING) {
			return RUNNING.containsKey(url);
		}
	}

	/**
	 * The download button of a game: installs a finished download, pauses a running one, else
	 * starts or goes on with it (recorded as a game download, type 1, reported to the server).
	 */
	public void download(View view, String url, String packageName, String gameId, String name, String iconUrl) {
		DownloadDao dao = new DownloadDao(context);
		PendingRecord record = dao.findByUrl(url);
		if (record != null && record.getState().intValue() == 2 && record.getSavePath() != null
				&& new File(record.getSavePath()).exists()) {
			if (view != null) {
				view.setEnabled(true);
			}
			ActivityHelper.installApk(context, record.getSavePath());
			return;
		}
		if (record != null && isRunning(url)) {
			DownloadTask task;
			synchronized (RUNNING) {
				task = (DownloadTask) RUNNING.remove(url);
			}
			if (task != null) {
				task.cancel();
			}
			record.setState(Integer.valueOf(3));
			dao.update(record);
			DownloadNotificationManager.setState(url, 3);
			return;
		}
		if (record == null) {
			record = new PendingRecord();
			record.setId(gameId);
			record.setUrl(url);
			record.setName(name);
			record.setPackageName(packageName);
			record.setIcon(iconUrl);
			record.setType(Integer.valueOf(1));
			record.setState(Integer.valueOf(1));
			dao.insert(record);
		} else {
			record.setState(Integer.valueOf(1));
			dao.update(record);
		}
		startDownload(url, name);
	}

	/** Starts (or goes on with) the download of url, saved as an apk named after it. */
	@JavascriptInterface
	public void startDownload(final String url, String name) {
		if (url == null || isRunning(url)) {
			return;
		}
		DownloadDao dao = new DownloadDao(context);
		if (dao.findByUrl(url) == null) {
			PendingRecord record = new PendingRecord();
			record.setUrl(url);
			record.setName(name);
			record.setType(Integer.valueOf(0));
			record.setState(Integer.valueOf(1));
			dao.insert(record);
		}
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		int query = fileName.indexOf('?');
		if (query >= 0) {
			fileName = fileName.substring(0, query);
		}
		if (!fileName.endsWith(".apk")) {
			fileName = (name != null && name.length() > 0 ? name.replace('/', '_').replace('\\', '_') : String.valueOf(url.hashCode())) + ".apk";
		}
		final DownloadTask task = new DownloadTask(context, url, downloadDir(context), fileName);
		synchronized (RUNNING) {
			RUNNING.put(url, task);
		}
		DownloadNotificationManager.setState(url, 1);
		POOL.execute(new Runnable() {
			public void run() {
				try {
					task.run();
				} finally {
					synchronized (RUNNING) {
						if (RUNNING.get(url) == task) {
							RUNNING.remove(url);
						}
					}
				}
			}
		});
	}

	static File downloadDir(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalFilesDir("download");
		}
		return dir != null ? dir : new File(context.getFilesDir(), "download");
	}
}
