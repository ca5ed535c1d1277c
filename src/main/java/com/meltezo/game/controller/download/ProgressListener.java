/*
 * Forwards one DownloadTask's progress to the notification manager and finishes the task once the
 * size is reached.
 */
package com.meltezo.game.controller.download;

import com.meltezo.game.util.DownloadNotificationManager;

public class ProgressListener
{

    private int fileSize;

    public ProgressListener()
    {
    }

    ProgressListener(DownloadTask downloadtask, int i)
    {
        task = downloadtask;
        fileSize = i;
    }

    /**
     * Completion means the count reaches or passes the size read at start. With fileSize 1000, a
     * call with 1000 updates progress, marks the record downloaded with the downloader's file path
     * and sends message 6. A call with 999 only updates progress.
     */
    public void onProgress(int i)
    {
        if (i >= fileSize)
        {
            DownloadNotificationManager downloadnotifier = task.notifier;
            DownloadNotificationManager.updateProgress(task.url, i, fileSize);
            DownloadTask.markDownloaded(task, task.url, 2, task.downloader.getFilePath());
            DownloadNotificationManager downloadnotifier1 = task.notifier;
            DownloadNotificationManager.sendMessage(6, 0L, 0L, task.url);
            return;
        } else
        {
            DownloadNotificationManager downloadnotifier2 = task.notifier;
            DownloadNotificationManager.updateProgress(task.url, i, fileSize);
            return;
        }
    }

    DownloadTask task;
}
