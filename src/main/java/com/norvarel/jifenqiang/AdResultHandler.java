/*
 * Turns finished ad requests, delivered as messages, into content inside an AppWallView. Message
 * 257 carries an AdListRequest and 258 an AdGroupRequest. Both paths build a produce object from
 * the request's style, app data and currId, add its view to the holder's container and remove the
 * loading text. On failure the loading text stays and shows a network error. The progress bar is
 * removed in both cases.
 */
package com.norvarel.jifenqiang;

import android.os.Handler;
import android.os.Message;

import com.norvarel.jifenqiang.ad.AdGroupRequest;
import com.norvarel.jifenqiang.ad.AdListRequest;

final class AdResultHandler extends Handler {
    private AppWallView holder;

    AdResultHandler(AppWallView adWallHolder) {
        this.holder = adWallHolder;
    }

    @Override
    public final void handleMessage(Message msg) {
        AdListRequest request;
        AdGroupRequest groupRequest;
        switch (msg.what) {
            case 257:
                request = (AdListRequest) msg.obj;
                if (request.isSuccess()) {
                    this.holder.produce = ProduceFactory.create(this.holder.context, request.style, request.getApp(), request.currId);
                    // ProduceFactory.create can return null; then nothing is added, but the
                    // loading text is still removed.
                    if (this.holder.produce != null) {
                        this.holder.container.addView(this.holder.produce.produceView());
                    }
                    this.holder.container.removeView(this.holder.loadingText);
                } else {
                    this.holder.loadingText.setText("加载失败，请检查您的网络");
                }
                // Removed on success and on failure, so the spinner never stays after a result
                // arrives.
                this.holder.container.removeView(this.holder.progressBar);
                return;
            case 258:
                groupRequest = (AdGroupRequest) msg.obj;
                if (groupRequest.isSuccess()) {
                    // Unlike the 257 path, the group result's app data is also kept in the
                    // holder's apps field.
                    this.holder.apps = groupRequest.getApp();
                    this.holder.produce = ProduceFactory.create(this.holder.context, groupRequest.style, groupRequest.getApp(), groupRequest.currId);
                    if (this.holder.produce != null) {
                        this.holder.container.addView(this.holder.produce.produceView());
                    }
                    this.holder.container.removeView(this.holder.loadingText);
                } else {
                    this.holder.loadingText.setText("加载失败，请检查您的网络");
                }
                this.holder.container.removeView(this.holder.progressBar);
                return;
            default:
                return;
        }
    }
}
