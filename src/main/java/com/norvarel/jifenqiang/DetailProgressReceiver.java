/*
 * Updates the detail screen's download progress from download_task_percentage_notification
 * broadcasts. It ignores any broadcast whose TASK_ID differs from the current app's id.
 */
package com.norvarel.jifenqiang;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DetailProgressReceiver extends BroadcastReceiver {
    private JiFenQiangDetailActivity activity;

    DetailProgressReceiver(JiFenQiangDetailActivity activity2, byte b) {
        this(activity2);
    }

    private DetailProgressReceiver(JiFenQiangDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("download_task_percentage_notification".equals(intent.getAction())) {
            int percent = intent.getIntExtra("TASK_PERCENT", 0);
            int taskId = intent.getIntExtra("TASK_ID", 0);
            // A missing TASK_ID defaults to 0, so it matches only an app whose id is 0. No current
            // app means nothing is updated.
            if (this.activity.currentApp != null && taskId == this.activity.currentApp.appId) {
                this.activity.downloadProgress.setProgress(percent);
                this.activity.downloadProgressText.setText(String.valueOf(percent) + "%");
                // At 100% or more the progress bar is swapped back for the button, now labelled
                // "try it now".
                if (percent >= 100) {
                    this.activity.downloadProgressLayout.setVisibility(8);
                    this.activity.downloadButton.setVisibility(0);
                    this.activity.downloadButton.setText("立即体验");
                }
            }
        }
    }
}
