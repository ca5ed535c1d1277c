package com.norvarel.jifenqiang;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.norvarel.jifenqiang.db.RecordDbHelper;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.model.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Follows the offers the user downloaded (extra "AppBean" from the downloader): a timer
 * (ServiceTimerTask) checks every few seconds whether a type 1 app has been installed (then
 * the install is reported) and how long a type 2 app has run (then its reward is claimed).
 * The apps are kept in jifenqiang.db (RecordDbHelper) across restarts; the timer stops after
 * an hour (CancelTask).
 */
public class JiFenQiangService extends Service {
    private static final long PERIOD = 10 * 1000L;
    private static final long LIFETIME = 60 * 60 * 1000L;

    Timer timer;
    List appList;
    Rect updater;
    Handler handler;
    long lastRunTime;
    private RecordDbHelper records;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new ServiceHandler(this);
        records = new RecordDbHelper(this);
        appList = new ArrayList(records.loadRecords());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppInfo app = intent == null ? null : (AppInfo) intent.getSerializableExtra("AppBean");
        if (app != null) {
            removeTask(this, app.appId);
            records.deleteRecord(app.appId);
            app.type = 1;
            records.saveRecord(app);
            synchronized (appList) {
                appList.add(app);
            }
        }
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new ServiceTimerTask(this), 0, PERIOD);
            timer.schedule(new CancelTask(this), LIFETIME);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    static void checkApps(JiFenQiangService service) {
        new RecordAppsThread(service).start();
    }

    /** The app has been installed: it is reported (updater) and from now on its use is timed. */
    final void recordApp(AppInfo app) {
        updater.left = app.adType;
        updater.bottom = app.appId;
        updater.top = app.taskId;
        updater.right = app.bid;
        updater.height = app.currId;
        updater.width = app.adZone;
        records.markInstalled(app.appId);
        app.type = 2;
    }

    /** Stops checking the install of the app: from now on only its use is timed. */
    static void removeTask(JiFenQiangService service, int appId) {
        synchronized (service.appList) {
            for (int i = service.appList.size() - 1; i >= 0; i--) {
                AppInfo app = (AppInfo) service.appList.get(i);
                if (app.appId == appId && app.type != 2) {
                    service.appList.remove(i);
                }
            }
        }
    }

    static boolean isRunning(AppInfo app, List<ActivityManager.RunningTaskInfo> tasks) {
        if (tasks == null || app.packageName == null) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo task : tasks) {
            if ((task.topActivity != null && app.packageName.equals(task.topActivity.getPackageName()))
                    || (task.baseActivity != null && app.packageName.equals(task.baseActivity.getPackageName()))) {
                return true;
            }
        }
        return false;
    }

    /** The reward of the app has been granted: it is no longer followed. */
    static void applyAppInfo(JiFenQiangService service, AppInfo app) {
        synchronized (service.appList) {
            for (int i = service.appList.size() - 1; i >= 0; i--) {
                if (((AppInfo) service.appList.get(i)).appId == app.appId) {
                    service.appList.remove(i);
                }
            }
        }
        service.records.deleteRecord(app.appId);
    }
}
