/*
 * Reacts to network results for the detail activity. 257 delivers the app list, fills appList and
 * itemById, and loads an app. 260 and 262 write -1 or -2 for the current package in
 * pkg_remain_time. Both then re-request the current app's zone data on a new thread. 265 receives
 * that zone data, stores the refreshed AppInfo, reloads it and broadcasts it. Missing zone data
 * sends the user back to the main wall with a notice that the app was removed.
 */
package com.norvarel.jifenqiang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvarel.jifenqiang.ad.AdListRequest;
import com.norvarel.jifenqiang.ad.AdRequest;
import com.norvarel.jifenqiang.ad.AppZoneRequest;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.Logger;

import java.util.List;

final class DetailHandler extends Handler {
    private JiFenQiangDetailActivity activity;

    DetailHandler(JiFenQiangDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void handleMessage(Message msg) {
        AdListRequest request;
        switch (msg.what) {
            case 257:
                request = (AdListRequest) msg.obj;
                // The content is shown and the dialog closed only when a loading dialog exists.
                if (this.activity.loadingDialog != null) {
                    if (this.activity.detailScroll != null) {
                        this.activity.detailScroll.setVisibility(0);
                    }
                    this.activity.loadingDialog.dismiss();
                }
                if (request.isFlagged()) {
                    this.activity.currId = request.currId;
                    // Only the first group of the result is used, cast to a list of AppInfo.
                    List<AppInfo> sApps = (List) request.getApp().get(0);
                    this.activity.appList.addAll(sApps);
                    // Any entry whose id equals getFirstId() is stored under that id, so the last
                    // match wins.
                    for (AppInfo app : sApps) {
                        if (app.appId == JiFenQiangDetailActivity.getFirstId()) {
                            this.activity.itemById.put(JiFenQiangDetailActivity.getFirstId(), app);
                        }
                    }
                    JiFenQiangDetailActivity.refreshAppList(this.activity);
                } else {
                    JiFenQiangDetailActivity.showLoadFailure();
                }
                // This runs after success and failure alike. It loads, with type 1, the first id
                // that itemById's key iteration returns. If itemById is empty, next() throws
                // NoSuchElementException.
                this.activity.loadApp((Integer) this.activity.itemById.keySet().iterator().next(), 1);
                return;
            case 260:
                Object obj = msg.obj;
                // RecordAppsThread reads -1 as no start time yet and records a fresh time the next
                // time it sees the app running.
                SharedPreferences.Editor editor = this.activity.getSharedPreferences("pkg_remain_time", 0).edit();
                editor.putLong(this.activity.currentApp.packageName, -1);
                editor.commit();
                new Thread(new AppZoneRequest(this.activity, this.activity.handler, this.activity.currentApp.appId, this.activity.adZone, this.activity.currId, this.activity.madType)).start();
                return;
            case 262:
                AdRequest request2 = (AdRequest) msg.obj;
                if (request2.isFlagged()) {
                    String appName = request2.getApp();
                    request2.getAd();
                    Logger.info("check app success score:" + appName);
                    // A null name becomes empty, and an empty string shows no toast.
                    String toastMessage = appName == null ? "" : appName;
                    if (!toastMessage.equals("")) {
                        Toast.makeText(this.activity, toastMessage, 0).show();
                    }
                    SharedPreferences.Editor editor2 = this.activity.getSharedPreferences("pkg_remain_time", 0).edit();
                    // -2 is written only after a flagged result, which sets it apart from the -1
                    // written for message 260.
                    editor2.putLong(this.activity.currentApp.packageName, -2);
                    editor2.commit();
                }
                // Zone data is re-requested whether or not the check was flagged.
                new Thread(new AppZoneRequest(this.activity, this.activity.handler, this.activity.currentApp.appId, this.activity.adZone, this.activity.currId, this.activity.madType)).start();
                Logger.info("get call money result is -----> " + request2.getResultCode());
                return;
            case 265:
                AppZoneRequest zoneRequest = (AppZoneRequest) msg.obj;
                if (this.activity.loadingDialog != null) {
                    if (this.activity.detailScroll != null) {
                        this.activity.detailScroll.setVisibility(0);
                    }
                    this.activity.loadingDialog.dismiss();
                }
                // Clearing isBinding lets list taps through DetailItemClickListener again; this is
                // the only place in these handlers where it is reset.
                if (!zoneRequest.isSuccess() || zoneRequest.getApp() == null) {
                    this.activity.isBinding = false;
                    Intent intent = new Intent(this.activity, JiFenQiangActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.activity.startActivity(intent);
                    Toast.makeText(this.activity, "该软件已下架，更多更好的软件，敬请选择", 0).show();
                } else if (zoneRequest.getResultCode() == 1) {
                    AppInfo app2 = zoneRequest.getApp();
                    app2.currId = this.activity.currId;
                    app2.adZone = this.activity.adZone;
                    app2.adType = this.activity.madType;
                    this.activity.itemById.put(app2.appId, app2);
                    // The refreshed app replaces the cached entry before loadApp is called with
                    // its id and type 5.
                    this.activity.loadApp(app2.appId, 5);
                    // Receivers can read the refreshed AppInfo from the app_info extra.
                    Intent intent2 = new Intent("android.intent.action.UPDATE_APP_INFO");
                    intent2.putExtra("app_info", app2);
                    this.activity.sendBroadcast(intent2);
                }
                return;
            default:
                return;
        }
    }
}
