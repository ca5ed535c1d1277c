/*
 * Handles code 100 from NetworkChecker's dialog by dismissing the dialog and opening the wireless
 * settings screen from the checker's stored context, which must be an Activity for the cast.
 */
package com.pelmevex.app.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class NetworkCheckHandler extends Handler {
    final NetworkChecker owner;

    NetworkCheckHandler(NetworkChecker checker) {
        owner = checker;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                DialogHelper.dismissDialog(owner.netDialog);
                Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
                ((Activity) (owner.context)).startActivityForResult(intent,
                        0);
                break;
        }
    }
}
