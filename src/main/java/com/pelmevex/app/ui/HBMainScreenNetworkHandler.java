/*
 * Reacts to network-type messages for HBMainScreen: first refreshes the call button when the call
 * tab is current, then picks by arg1 whether to call HBMainScreen.relogin. Types 2 and 4 do
 * nothing, 3 always re-logs in, 1 only when connected and the mobile network is CONNECTED, and any
 * other value only when connected.
 */
package com.pelmevex.app.ui;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.ui.view.CallRecordView;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NetworkUtil;

final class HBMainScreenNetworkHandler extends Handler {

    final HBMainScreen activity;

    HBMainScreenNetworkHandler(HBMainScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        // getActivity returns null for a tab that was never started, so both the current activity
        // and the call activity must be non-null and the same object.
        if (activity.getCurrentActivity() != null && activity.getLocalActivityManager().getActivity("call") != null
                && activity.getLocalActivityManager().getActivity("call").equals(activity.getCurrentActivity())) {
            if (CallRecordView.getInstance() != null) {
                CallRecordView.getInstance().updateCallButton();
            }
        }
        int networkType = msg.arg1;
        Logger.info("当前处于什么网络状态====>" + networkType);

        switch (networkType) {
            case 2:
            case 4:
                break;
            case 1:
                if (NetworkUtil.isNetworkConnected()) {
                    NetworkInfo info = HBMainScreen.getMobileNetworkInfo(activity);
                    NetworkInfo.DetailedState infoState = info.getDetailedState();
                    Logger.info("未知网络状态====>" + infoState + " || " + NetworkInfo.DetailedState.CONNECTED);
                    if (infoState != null &&
                            infoState.equals(NetworkInfo.DetailedState.CONNECTED)) {
                        HBMainScreen.relogin(activity);
                    }
                }
                break;
            case 3:
                HBMainScreen.relogin(activity);
                break;
            default:
                if (NetworkUtil.isNetworkConnected()) {
                    HBMainScreen.relogin(activity);
                }
                break;
        }
        super.handleMessage(msg);
    }
}
