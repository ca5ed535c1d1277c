/*
 * Handles HBMain's statistics reply: when message 5120 carries a successful StatisticsRequest, its
 * images go to FirstImageManager to be saved asynchronously; other codes are ignored.
 */
package com.pelmevex.app.ui;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.image.FirstImageManager;

import pelmevex.max.webinterface.StatisticsRequest;

final class HBMainHandler extends Handler {

    final HBMain activity;

    HBMainHandler(HBMain activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 请求成功时保存启动图片
            case 5120:
                StatisticsRequest request = (StatisticsRequest) msg.obj;
                // On failure nothing is saved.
                if (request.isSuccess()) {
                    FirstImageManager.getInstance(activity.getApplicationContext()).saveFirstImagesAsync(request.getImages());
                }
                break;
            default:
                break;
        }
    }
}
