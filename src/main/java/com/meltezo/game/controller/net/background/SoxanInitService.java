package com.meltezo.game.controller.net.background;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.meltezo.game.controller.database.DownloadRecord;
import com.meltezo.game.controller.database.GameDao;
import com.meltezo.game.controller.download.DownloadDao;
import com.meltezo.game.controller.download.PendingRecord;
import com.meltezo.game.util.ActivityHelper;

import java.util.List;
import java.util.Timer;

/**
 * Watches the downloaded games for their installation after a download (started with key 102):
 * PollTask looks every few seconds for downloaded games now installed, reports them to the server
 * (state 5) and adds them to "my games"; CountDownTask stops the service when nothing is left to
 * watch or countDownTotal seconds have passed.
 */
public class SoxanInitService extends Service {

	/** Seconds left of the watch. */
	static int countDown;
	/** True while the watch counts down; else it starts over at countDownTotal each second. */
	static boolean countingDown;
	static int countDownTotal = 600;

	private Timer timer;
	private boolean pending = true;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public IBinder onBind(Intent intent) {
		return null;
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getIntExtra("key", 0) == 102) {
			countDown = countDownTotal;
			countingDown = true;
		}
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new PollTask(this), 3000L, 5000L);
			timer.schedule(new CountDownTask(this), 1000L, 1000L);
		}
		return START_NOT_STICKY;
	}

	/** Each second of the countdown: ends it once no downloaded game waits for installation. */
	void onTick() {
		if (!pending) {
			countDown = 0;
		}
	}

	/** Reports the downloaded games that got installed. */
	void poll() {
		DownloadDao dao = new DownloadDao(this);
		GameDao gameDao = new GameDao(this);
		List downloaded = dao.findByState(Integer.valueOf(2));
		boolean waiting = false;
		for (int i = 0; i < downloaded.size(); i++) {
			final PendingRecord record = (PendingRecord) downloaded.get(i);
			if (record.getType().intValue() != 1) {
				continue;
			}
			if (!ActivityHelper.isAppInstalled(record.getPackageName(), this)) {
				waiting = true;
				continue;
			}
			record.setState(Integer.valueOf(5));
			dao.update(record);
			if (gameDao.findByCd(record.getId()) == null) {
				gameDao.insert(new DownloadRecord(record.getId(), record.getName(), record.getPackageName(),
						record.getUrl(), record.getIcon(), record.getSavePath()));
			}
			handler.post(new Runnable() {
				public void run() {
					new DownloadStateUpdateTask(SoxanInitService.this, Integer.valueOf(5))
							.execute(new String[] { record.getId(), "5" });
				}
			});
		}
		pending = waiting;
	}

	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		countingDown = false;
	}
}
