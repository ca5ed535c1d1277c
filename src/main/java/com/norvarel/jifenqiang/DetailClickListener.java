/*
 * Handles clicks on the detail screen's description toggle and download button. The toggle
 * switches the description between 30 and 4 visible lines, using activity.isLoaded as the expanded
 * flag. The download button takes one of three paths. An installed app gets a reminder of the
 * required play time, has the current time saved under its package in pkg_remain_time, and is
 * opened. An already downloaded file is installed. Otherwise the button is hidden, the progress
 * layout shown and a download started.
 */
package com.norvarel.jifenqiang;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.norvarel.jifenqiang.download.DownloadManager;
import com.norvarel.jifenqiang.util.SystemUtils;

final class DetailClickListener implements View.OnClickListener {
    private JiFenQiangDetailActivity activity;

    DetailClickListener(JiFenQiangDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onClick(View v) {
        // isLoaded false means collapsed, so this expands and shows the collapse label; the flag
        // is flipped after either branch.
        if (v == this.activity.descExpandText) {
            if (!this.activity.isLoaded) {
                this.activity.descText.setMaxLines(30);
                this.activity.descExpandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.activity.tvHiDrawableId, 0);
                this.activity.descExpandText.setText("收起");
            } else {
                this.activity.descText.setMaxLines(4);
                this.activity.descExpandText.setCompoundDrawablesWithIntrinsicBounds(0, 0, this.activity.tvExpansionDrawableId, 0);
                this.activity.descExpandText.setText("展开");
            }
            this.activity.isLoaded = !this.activity.isLoaded;
        } else if (v != this.activity.downloadButton) {
        } else {
            if (SystemUtils.isPackageInstalled(this.activity, this.activity.currentApp.packageName)) {
                SharedPreferences prefs = this.activity.getSharedPreferences("pkg_remain_time", 0);
                // The minutes shown depend on the task stage. State 0 uses experienceTime. States
                // 1 and 2 with continuousRequired 1 use index 2 of the step2 and step3 arrays. Any
                // other combination shows no toast.
                if (this.activity.currentApp.state == 0) {
                    Toast.makeText(this.activity, "请体验" + this.activity.currentApp.experienceTime + "分钟以上，返回即可获得赠送", 0).show();
                } else if (this.activity.currentApp.state == 1 && this.activity.currentApp.continuousRequired == 1) {
                    Toast.makeText(this.activity, "请体验" + this.activity.currentApp.step2Values[2] + "分钟以上，返回即可获得赠送", 0).show();
                } else if (this.activity.currentApp.state == 2 && this.activity.currentApp.continuousRequired == 1) {
                    Toast.makeText(this.activity, "请体验" + this.activity.currentApp.step3Values[2] + "分钟以上，返回即可获得赠送", 0).show();
                }
                // RecordAppsThread later compares this stored launch time against experienceTime
                // when it sees the app running.
                long now = System.currentTimeMillis();
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong(this.activity.currentApp.packageName, now);
                editor.commit();
                SystemUtils.openOrInstall(this.activity.currentApp.packageName, this.activity.currentApp.fileName, this.activity);
            } else if (SystemUtils.isDownloaded(this.activity.currentApp.fileName)) {
                SystemUtils.installApk(this.activity, this.activity.currentApp.fileName);
            } else {
                // 8 and 0 are View.GONE and View.VISIBLE. DetailProgressReceiver swaps them back
                // once a progress broadcast reaches 100%.
                this.activity.downloadButton.setVisibility(8);
                this.activity.downloadProgressLayout.setVisibility(0);
                DownloadManager.getInstance().startDownload(this.activity, this.activity.currentApp);
            }
        }
    }
}
