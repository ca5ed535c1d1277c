/*
 * Forwards each state change of a download to the service. It cancels the notification for states
 * 2 and 4, records the state through DownloadService.updateDownloadState, and broadcasts the task
 * under both the status and the percentage actions, so receivers of either action hear every
 * change.
 */
package com.norvarel.jifenqiang.download;

import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.Logger;

final class TaskStatusListener implements StatusListener {

    private DownloadTask2 task;
    private final int     taskId;
    private final AppInfo appBean;

    TaskStatusListener(DownloadTask2 downloadTask2, int taskId, AppInfo appBean) {
        this.task = downloadTask2;
        this.taskId = taskId;
        this.appBean = appBean;
    }

    @Override
    public final void onStatusChanged(DownloadTask downloadTask) {
        if ((downloadTask.state == 2)
                || (downloadTask.state == 4)) {
            task.service.notificationManager.cancel(taskId);
        }
        DownloadService.updateDownloadState(task.service,
                downloadTask, appBean, taskId);
        task.service.broadcastTaskState(downloadTask,
                "download_task_notification");
        task.service.broadcastTaskState(downloadTask,
                "download_task_percentage_notification");
        Logger.debugPair("download status====>",
                String.valueOf(downloadTask.state));
    }
}
