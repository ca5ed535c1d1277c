/*
 * Forwards every mobile data connection state change to HBMainScreen's rosterHandler as empty
 * message 273, ignoring the state and network type.
 */
package com.pelmevex.app.ui;

import android.telephony.PhoneStateListener;

import com.pelmevex.app.util.Logger;

// 数据连接状态监听
final class HBMainScreenPhoneStateListener extends PhoneStateListener {


    /**
     * 主屏
     */
    final HBMainScreen activity;


    HBMainScreenPhoneStateListener(HBMainScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataConnectionStateChanged(int state, int networkType) {
        Logger.debug("检测2g-3g的蜂窝信号--onDataConnectionStateChanged");
        activity.rosterHandler.sendEmptyMessage(273);
    }
}
