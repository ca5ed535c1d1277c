/*
 * Runs one file download on a worker thread and mirrors its state into the download database and
 * the notification manager. run builds a Downloader, records state 1 and hands progress to a
 * ProgressListener. On completion the listener calls back through markDownloaded. If setup or
 * start throws, state 0 is recorded instead. updateState is the shared path that saves the state
 * and the save path for the record found by URL.
 */
package com.meltezo.game.controller.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meltezo.game.controller.net.background.DownloadStateUpdateTask;
import com.meltezo.game.controller.net.background.SoxanInitService;
import com.meltezo.game.util.ActivityHelper;
import com.meltezo.game.util.DownloadNotificationManager;
import com.meltezo.game.util.SoxanLog;
import com.meltezo.game.util.StringUtil;

import java.io.File;

public final class DownloadTask
    implements Runnable
{

    String url;
    Downloader downloader;
    DownloadNotificationManager notifier;
    private Context context;
    private File targetFile;
    private Integer threadCount;
    private String fileName;

    /**
     * threadCount is fixed at 1, so every Downloader built here is given one thread.
     */
    public DownloadTask(Context context1, String s, File file, String s1)
    {
        notifier = null;
        threadCount = Integer.valueOf(1);
        url = s;
        targetFile = file;
        context = context1;
        fileName = s1;
        notifier = DownloadNotificationManager.getInstance();
    }

    // Always records state 2 (downloaded), whatever state is passed.
    static void markDownloaded(DownloadTask downloadtask, String s, int i, String s1)
    {
        downloadtask.updateState(s, 2, s1);
    }

    final void updateState(String s, int i, String s1)
    {
        (new StringBuilder("Download.updApp.......state-->")).append(i);
        try
        {
            DownloadDao downloaddao = new DownloadDao(context);
            PendingRecord pendingrecord = downloaddao.findByUrl(s);
            if (pendingrecord != null)
            {
                // Only a record of type 1 reaching state 2 gets the extra steps: reporting the
                // finished state in the background, opening the saved file and starting
                // SoxanInitService with key 102.
                if (pendingrecord.getType().intValue() == 1 && i == 2)
                {
                    DownloadStateUpdateTask downloadstateupdatetask = new DownloadStateUpdateTask(context, i);
                    String params[] = new String[2];
                    params[0] = pendingrecord.getId();
                    params[1] = DownloadStateUpdateTask.STATE_FINISHED.toString();
                    downloadstateupdatetask.execute(params);
                    ActivityHelper.openDownloadedFile(context, s1);
                    Intent intent = new Intent(context, SoxanInitService.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("key", 102);
                    intent.putExtras(bundle);
                    context.startService(intent);
                }
                // A null or empty path keeps the stored save path, which lets run pass null.
                if (!StringUtil.isEmpty(s1))
                    pendingrecord.setSavePath(s1);
                pendingrecord.setState(Integer.valueOf(i));
                downloaddao.update(pendingrecord);
                return;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Does nothing if run has not yet created the downloader.
     */
    public final void cancel()
    {
        if (downloader != null)
            downloader.stop();
    }

    public final void run()
    {
        try
        {
            downloader = new Downloader(context.getApplicationContext(), url, targetFile, threadCount.intValue(), fileName);
            Downloader downloader1 = downloader;
            int i = downloader1.getFileSize();
            updateState(url, 1, null);
            downloader.start(new ProgressListener(this, i));
            return;
        }
        catch (Exception exception)
        {
            SoxanLog.logError(getClass(), exception);
        }
        // Reached only when setup or start throws; both the notification and the stored record are
        // set back to state 0.
        DownloadNotificationManager downloadnotifier = notifier;
        DownloadNotificationManager.setState(url, 0);
        updateState(url, 0, null);
    }
}
