/*
 * Handles message 264 from a BannerAdLoader. On success it stores the loader's app config and
 * banner list in AppWallHolder's static fields. When the list has at least one banner, it builds a
 * BannerView and adds it to the holder's container.
 */
package com.norvarel.jifenqiang;

import android.os.Handler;
import android.os.Message;

import com.norvarel.jifenqiang.ad.BannerAdLoader;

final class BannerResultHandler extends Handler {

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

        case 264:
            BannerAdLoader request = (BannerAdLoader) msg.obj;
            if (request.isSuccess()) {
                AppWallHolder.adapter = request.getApp();
                AppWallHolder.appList = request.getBanners();
                // A null or empty banner list leaves the container untouched.
                if ((AppWallHolder.appList != null)
                        && (AppWallHolder.appList.size() > 0)) {
                    AppWallHolder.listener = new BannerView(
                            AppWallHolder.context, AppWallHolder.adapter, AppWallHolder.appList);
            		AppWallHolder.container.addView(AppWallHolder.listener);
                }
            }
            break;
        }
    }

}
