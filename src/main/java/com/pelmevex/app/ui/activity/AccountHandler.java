package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.image.ImageCache;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.AvatarQuery;
import pelmevex.max.webinterface.UserInfoRequest;

/**
 * Replies for the account settings screen: 4640 user info (tariff plan, balance switch) and 4752
 * avatar upload.
 */
final class AccountHandler extends Handler {
    final AccountApp app;

    AccountHandler(AccountApp app) {
        this.app = app;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4640:
                UserInfoRequest query = (UserInfoRequest) msg.obj;
                if (query.isSuccess()) {
                    String plan = query.getPayMode();
                    app.showNumberMeal.setText(plan != null && plan.length() > 0 ? plan : app.notOpenedText);
                    app.balanceText = query.getLeaveMoney();
                    AccountApp.setSwitchImage(app.showNumberSwitch,
                            (Boolean) HBCommonApp.loadSetting(app, AccountApp.balanceSwitchKey, false));
                } else if (app.firstLoad) {
                    new MessageDialog(app.context, query.getMessage());
                }
                app.firstLoad = false;
                break;
            case 4752:
                AvatarQuery avatarQuery = (AvatarQuery) msg.obj;
                if (avatarQuery.isSuccess()) {
                    String fileName = avatarQuery.getAvatarFileName();
                    if (fileName != null && !"".equals(fileName)) {
                        ImageCache.getInstance().copyFileAsync(avatarQuery.getFile(), fileName);
                    }
                    app.setResult(AccountApp.RESULT_OK);
                }
                new MessageDialog(app.context, avatarQuery.getMessage());
                break;
            default:
                break;
        }
    }
}
