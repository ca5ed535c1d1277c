/*
 * Turns downloader progress into a notification update and a percentage broadcast through the
 * owning DownloadTask2's service. On the first call that reaches 100 percent, it closes the
 * notification and asks the service to install the file. It then fills the service's Rect config
 * from the task's fields, starts a DescriptorAdRequest thread, starts JiFenQiangService with the
 * app record and removes the task from DownloadManager. The finished flag makes every later call
 * do nothing.
 */
package com.norvarel.jifenqiang.download;

import android.content.Intent;
import android.os.Bundle;

import com.norvarel.jifenqiang.JiFenQiangService;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.model.Rect;
import com.norvarel.jifenqiang.ad.DescriptorAdRequest;
import com.norvarel.jifenqiang.util.Logger;

final class TaskProgressListener implements ProgressListener {
    private DownloadTask2 task;
    private final AppInfo appBean;
    private final int     taskId;
    private boolean       finished;

    TaskProgressListener(DownloadTask2 downloadTask2, AppInfo appInfo,
            int taskId) {
        this.task = downloadTask2;
        this.appBean = appInfo;
        this.taskId = taskId;
        this.finished = false;
    }

    @Override
    public final void onProgress(long bytesDone, long totalSize,
            DownloadTask task) {
        if (!this.finished) {
            // FileDownloader rejects lengths of zero or less, so totalSize is positive here; the
            // long multiply keeps large sizes from overflowing.
            int progress = (int) (100L * bytesDone / totalSize);
            try {
                // Sleeping one second on each call also paces FileDownloader's polling loop, which
                // calls this on every pass from its own thread.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            this.task.service.updateProgressNotification(this.appBean.name,
                    this.taskId, progress);
            task.percent = progress;
            this.task.service.broadcastTaskState(task,
                    "download_task_percentage_notification");
            // Because the percentage rounds down, 100 is reached only once bytesDone is at least
            // totalSize.
            if (progress >= 100) {
                this.finished = true;
                this.task.service.notificationManager.cancel(this.taskId);
                // Only the part of the stored file name after its last slash is passed.
                this.task.service.installApk(
                        this.appBean.fileName.substring(this.appBean.fileName
                                .lastIndexOf("/") + 1));

                this.task.service.config = new Rect();
                this.task.service.config.top = task.bytesDone;
                this.task.service.config.left = task.totalSize;
                this.task.service.config.bottom = task.taskId;
                this.task.service.config.right = task.threadCount;
                this.task.service.config.height = task.retryCount;
                this.task.service.config.width = task.errorCode;
                new Thread(new DescriptorAdRequest(this.task.service,
                        this.task.service.config)).start();
                Intent intent = new Intent(this.task.service,
                        JiFenQiangService.class);
                Bundle bundle = new Bundle();
                // Read from DownloadManager before removeTask below, while the record is still
                // registered.
                bundle.putSerializable("AppBean", DownloadManager
                        .getInstance().getTask(task.taskId));
                intent.putExtras(bundle);
                this.task.service.startService(intent);

                DownloadManager.getInstance().removeTask(task.taskId);
            }
            Logger.debugPair("DownloadService",
                    this.taskId + ":" + bytesDone + "  totalsize:" + totalSize);
        }
    }
}
