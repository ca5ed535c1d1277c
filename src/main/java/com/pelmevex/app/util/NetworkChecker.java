/*
 * Singleton that warns when there is no network. Every getInstance call overwrites the static
 * context, so the dialog and the settings screen use the context of the most recent caller.
 * checkNetwork refreshes NetworkUtil.networkType, and for type 0 it shows a dialog whose confirm
 * button posts code 100 to NetworkCheckHandler.
 */
package com.pelmevex.app.util;

import android.content.Context;
import android.os.Handler;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.view.CustomDialog;

public final class NetworkChecker {
    private Handler handler;
    CustomDialog netDialog;
    static Context context;
    private static NetworkChecker instance;

    private NetworkChecker() {
        handler = new NetworkCheckHandler(this);
    }

    public static NetworkChecker getInstance(Context paramContext) {
        context = paramContext;
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    /**
     * 检查网络是否可用，不可用时弹出提示
     *
     * @return true 网络不可用
     */
    public final boolean checkNetwork() {
        boolean ret = false;
        // Also updates the shared NetworkUtil.networkType.
        NetworkUtil.networkType = NetworkUtil.getNetworkType(context);
        if (NetworkUtil.networkType == 0) {
            // The dialog is kept in netDialog so NetworkCheckHandler can dismiss it.
            netDialog = DialogHelper.showFullDialog(context, this.handler,
                    "提示", context.getResources().getString(R.string.net_is_null), "确定", "取消",
                    100, -2);
            ret = true;
        }
        return ret;
    }
}
