package com.meltezo.game.controller.download;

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

    public void onProgress(int i)
    {
        if (i >= fileSize)
        {
            DownloadNotifier downloadnotifier = task.notifier;
            DownloadNotifier.updateProgress(task.url, i, fileSize);
            DownloadTask.markDownloaded(task, task.url, 2, task.downloader.getFilePath());
            DownloadNotifier downloadnotifier1 = task.notifier;
            DownloadNotifier.sendMessage(6, 0L, 0L, task.url);
            return;
        } else
        {
            DownloadNotifier downloadnotifier2 = task.notifier;
            DownloadNotifier.updateProgress(task.url, i, fileSize);
            return;
        }
    }

    DownloadTask task;
}
