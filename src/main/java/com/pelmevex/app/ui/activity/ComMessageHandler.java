/*
 * Handles the account list result (message 6661) for the message screen. On success it replaces
 * trendList with the returned friend infos and passes the self account to updateFriendTrend. On
 * failure it shows the server message. Other codes reach only the base handler.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.AccountListRequest;

final class ComMessageHandler extends Handler {
    final HBComMessageApp app;

    public final void handleMessage(Message paramMessage) {
        super.handleMessage(paramMessage);
        switch (paramMessage.what) {
            case 6661:
                AccountListRequest localAccountListRequest = (AccountListRequest) paramMessage.obj;
                if (localAccountListRequest.isSuccess()) {
                    this.app.trendList = localAccountListRequest
                            .getFriendInfos();
                    HBComMessageApp.updateFriendTrend(this.app,
                            localAccountListRequest.getSelfAccount());
                } else {
                    new MessageDialog(this.app.context,
                           localAccountListRequest.getMessage());
                }
        }

    }

    ComMessageHandler(HBComMessageApp paramHBComMessageApp) {
        this.app = paramHBComMessageApp;
    }
}
