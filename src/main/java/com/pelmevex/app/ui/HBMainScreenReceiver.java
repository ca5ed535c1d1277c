/*
 * Turns IM broadcasts into HBMainScreen messages: PLAY_IM_ACTION goes to loginHandler with its
 * flag extra as the code and the Intent as obj, the login broadcast becomes 10020, and the rebind
 * broadcast starts IM login and sends 4353 to mainHandler.
 */
package com.pelmevex.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * 接收IM相关的广播
 */
final class HBMainScreenReceiver extends BroadcastReceiver {

    final HBMainScreen activity;

    HBMainScreenReceiver(HBMainScreen activity) {
        this.activity = activity;
    }


    @Override
    public final void onReceive(final Context context, final Intent intent) {

        if (intent.getAction().equals("PLAY_IM_ACTION")) {
            Message message = new Message();
            // A missing flag extra yields code 0.
            message.what = intent.getIntExtra("flag", 0);
            message.obj = intent;
            activity.loginHandler.sendMessage(message);
        } else if (intent.getAction().equals("android.intent.action.PALY_IM_LOGIN")) {
            Message message = new Message();
            message.what = 10020;
            activity.loginHandler.sendMessage(message);
        } else if (intent.getAction().equals("com.zhanxing.action.rebindImServer")) {
            //必须执行连接IM服务器的
            activity.launchImLogin();
            // and the SIP login, as the start does once there is an account
            activity.mainHandler.sendEmptyMessage(4353);
        }
    }
}
