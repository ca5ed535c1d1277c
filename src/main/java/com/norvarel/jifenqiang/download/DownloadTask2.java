/*
 * Starts one download for the task id it was built with. It looks up the app record in the
 * DownloadManager singleton and reuses or creates the DownloadTask registered for that id. It then
 * builds a FileDownloader, with status and progress listeners bound to a fresh notification id,
 * and runs it on the calling thread. The finishedTasks map is shared, so lookup and insert happen
 * under its lock.
 */
package com.norvarel.jifenqiang.download;

import android.os.Environment;

import com.norvarel.jifenqiang.model.AppInfo;

import java.io.File;

final class DownloadTask2 implements Runnable {
    DownloadService service;
    private final int taskId;

    DownloadTask2(DownloadService service, int taskId) {
        this.service = service;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        AppInfo appInfo = DownloadManager.getInstance()
                .getTask(this.taskId);
        DownloadTask task;
        // Holding the lock across the check and the put keeps two runs for the same id from each
        // creating a separate task.
        synchronized (DownloadManager.getInstance().finishedTasks) {
        if (DownloadManager.getInstance().finishedTasks
                .containsKey(this.taskId)) {
            task = (DownloadTask) DownloadManager.getInstance().finishedTasks
                    .get(this.taskId);
        } else {
            // Each task field is filled from the AppInfo field assigned to it below, and the task
            // is then registered so later runs reuse it.
            task = new DownloadTask();
            task.taskId = appInfo.appId;
            task.bytesDone = appInfo.taskId;
            task.totalSize = appInfo.adType;
            task.threadCount = appInfo.bid;
            task.tag = appInfo;
            task.fileName = appInfo.downUrl;
            task.errorCode = appInfo.adZone;
            task.retryCount = appInfo.currId;
            DownloadManager.getInstance().finishedTasks.put(this.taskId, task);
        }
        }
        // A task already at state 1 is skipped, so a second run for a running task returns at
        // once.
        if (task.state != 1) {
            task.state = 1;
            try {
                int i = this.service.generateId();
                this.service.showStartNotification(appInfo.name, i);
                FileDownloader mDownloader = new FileDownloader(
                        this.service.getApplicationContext(), new File(
                                Environment.getExternalStorageDirectory(),
                                "/download/"),
                        new TaskStatusListener(this, i, appInfo),
                        new TaskProgressListener(this, appInfo, i), task);
                // The FileDownloader constructor sets state 4 when its probe fails, and then no
                // download is attempted.
                if (task.state != 4) {
                    mDownloader.download();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
