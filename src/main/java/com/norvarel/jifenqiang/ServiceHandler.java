/*
 * Handles message 262, which carries a finished AdRequest for the service. A flagged result
 * applies the returned AppInfo to the service and shows the returned name as a toast. The result
 * code is logged either way.
 */
package com.norvarel.jifenqiang;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvarel.jifenqiang.ad.AdRequest;
import com.norvarel.jifenqiang.model.AppInfo;
import com.norvarel.jifenqiang.util.Logger;

final class ServiceHandler extends Handler {
    private JiFenQiangService service;

    ServiceHandler(JiFenQiangService jiFenQiangService) {
        this.service = jiFenQiangService;
    }

    @Override
    public final void handleMessage(Message msg) {
        AdRequest request;
        switch (msg.what) {
            case 262:
                request = (AdRequest) msg.obj;
                if (request.isFlagged()) {
                    String appName = request.getApp();
                    AppInfo appInfo = request.getAd();
                    JiFenQiangService.applyAppInfo(this.service, appInfo);
                    Logger.info("check app success score:" + appName);
                    // A null name becomes empty, and empty names show no toast. A duration of 0 is
                    // Toast.LENGTH_SHORT.
                    String toastMessage = appName == null ? "" : appName;
                    if (!toastMessage.equals("")) {
                        Toast.makeText(this.service.getApplicationContext(), toastMessage, 0).show();
                    }
                }
                Logger.info("get call money result is -----> " + request.getResultCode());
                return;
            default:
                return;
        }
    }
}
