/*
 * IM login task for HBMainScreen that reacts to progress: step 1 is only logged, while step 2 sets
 * the session's presence, stores the session on the application and broadcasts PLAY_IM_ACTION with
 * flag 10003, which HBMainScreenReceiver forwards to loginHandler as the login-success message.
 */
package com.pelmevex.app.ui;

import android.content.Intent;
import android.os.RemoteException;

import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NotificationHelper;

import pelmevex.max.project.im.service.ImLoginAsyncTask;

final class HBMainScreenImLoginTask extends ImLoginAsyncTask {
    final HBMainScreen activity;

    HBMainScreenImLoginTask(HBMainScreen activity) {
        this.activity = activity;
    }


    @Override
    protected final void onProgressUpdate(Object... values) {
        // The values are cast to Integer[], so progress must be published as Integer arrays; any
        // other array type throws ClassCastException here.
        Integer[] progress = (Integer[]) values;
        if (progress[0] == 1) {
            Logger.info("验证用户名和密码...");
        } else if (progress[0] == 2) {
            Logger.info("登录成功,初始化列表中...");
            try {
                activity.imSessionService
                        .setPresence(500, "", NotificationHelper.getClientTag());
                activity.app.setSessionService(activity.imSessionService);
                Intent intent = new Intent("PLAY_IM_ACTION");
                intent.putExtra("flag", 10003);
                activity.context.sendBroadcast(intent);
            } catch (RemoteException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            }

        }
    }

    @Override
    protected final void onPostExecute(Object obj) {

    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
