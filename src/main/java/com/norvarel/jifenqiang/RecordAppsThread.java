/*
 * Runs one background pass over the service's app list. Type 1 apps found installed are recorded
 * into a fresh Rect on the service, reported through a TaskRequest on a new thread, and removed
 * with removeTask. Type 2 apps seen running get a start time in pkg_remain_time the first time
 * they are seen. Later, while state is 0 and at least experienceTime minutes have passed since
 * that time, an AdRequest is sent with the service's handler, whose reply ServiceHandler handles.
 */
package com.norvarel.jifenqiang;

import android.app.ActivityManager;
import android.content.SharedPreferences;

import com.norvarel.jifenqiang.ad.AdRequest;
import com.norvarel.jifenqiang.ad.TaskRequest;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.model.Rect;
import com.norvarel.jifenqiang.util.Logger;
import com.norvarel.jifenqiang.util.SystemUtils;

import java.util.List;

final class RecordAppsThread extends Thread {
    private JiFenQiangService service;

    RecordAppsThread(JiFenQiangService service2) {
        this.service = service2;
    }

    @Override
    public final void run() {
        super.run();
        // Up to 100 running tasks are read once and reused for every type 2 check in this pass.
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) this.service.getSystemService("activity")).getRunningTasks(100);
        Logger.verbose("------recordApps------------>");
        for (int i = 0; i < this.service.appList.size(); i++) {
            AppInfo appInfo = (AppInfo) this.service.appList.get(i);
            // A new Rect for every app means each TaskRequest started below gets its own object.
            this.service.updater = new Rect();
            if (appInfo.type == 1) {
                Logger.verbose("------recordApps------------>" + appInfo.packageName);
                if (SystemUtils.isPackageInstalled(this.service, appInfo.packageName)) {
                    this.service.recordApp(appInfo);
                    Logger.verbose("adtype->" + this.service.updater.left + "=-appid->" + this.service.updater.bottom);
                    Logger.verbose("tskid-->" + this.service.updater.top + "bid-->" + this.service.updater.right);
                    new Thread(new TaskRequest(this.service.getApplicationContext(), this.service.updater)).start();
                    JiFenQiangService.removeTask(this.service, appInfo.appId);
                }
            }
            if (appInfo.type == 2 && JiFenQiangService.isRunning(appInfo, tasks)) {
                Logger.verbose("赚送积分--------------------------ulr发出" + this.service.updater.top);
                SharedPreferences prefs = this.service.getApplicationContext().getSharedPreferences("pkg_remain_time", 0);
                long lastRunTime = prefs.getLong(appInfo.packageName, -1);
                // -1 is both the default for a missing key and the value DetailHandler writes on
                // message 260, so either case starts timing from now.
                if (lastRunTime == -1) {
                    this.service.lastRunTime = System.currentTimeMillis();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong(appInfo.packageName, this.service.lastRunTime);
                    editor.commit();
                } else if (appInfo.state == 0 && (System.currentTimeMillis() - lastRunTime) / 1000 / 60 >= appInfo.experienceTime) {
                    new Thread(new AdRequest(this.service.getApplicationContext(), this.service.handler, appInfo)).start();
                }
            }
        }
    }
}
