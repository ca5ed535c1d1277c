/*
 * Drives HBMainScreen's IM login cycle from loginHandler messages. 10020 starts a login task;
 * success (10003) cancels pending retries and registers the roster listener; timeout (10011) and
 * disconnect (10001) schedule retry 10013 after HBMainScreen.nextRetryDelay; 10013 and 10019
 * rebind the IM service. Incoming chat messages (10004) are dispatched by type, and 10006 cancels
 * a chat notification.
 */
package com.pelmevex.app.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.model.BaseMessage;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NotificationHelper;

import pelmevex.max.project.im.IMService;

final class HBMainScreenImHandler extends Handler {
    final HBMainScreen activity;

    HBMainScreenImHandler(HBMainScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
            // IM返回消息
            case 10004: {
                // This is the PLAY_IM_ACTION Intent that HBMainScreenReceiver put into msg.obj;
                // its ChatMessageObject extra holds the message.
                final Intent reSendIntent = (Intent) msg.obj;
                final BaseMessage msgInfo = (BaseMessage) reSendIntent.getSerializableExtra("ChatMessageObject");
                switch (msgInfo.getMsgType()) {
                    case 1001:
                        // 普通消息发来的消息处理
                        HBMainScreen.handleTextMessage(activity, msgInfo);

                        break;
                    case 1002:
                        // 语音消息发来的消息处理
                        HBMainScreen.handleVoiceMessage(activity, msgInfo);
                        break;
                    default:
                        break;
                }

                break;
            }
            // 登录IM服务器成功
            case 10003: {
                // Removing 10013 stops a retry queued by an earlier timeout or disconnect from
                // re-logging an active session.
                activity.loginHandler.removeMessages(10013);
                HBMainScreen.resetRetryCount(activity);
                Logger.info("IM登录成功");
                // A failure here is only printed; login still counts as done and the pending flag
                // is cleared below.
                try {
                    activity.imRosterService = activity.imSessionService.getXmppListener();
                    activity.imRosterService.addListener(activity.imListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HBMainScreen.clearLoginPending(activity);
                break;
            }
            // 登录IM服务器超时
            case 10011:
                Logger.info("IM登录超时");
                HBMainScreen.clearLoginPending(activity);
                // Removing before sending keeps at most one retry queued, so repeated timeouts
                // never stack retries.
                activity.loginHandler.removeMessages(10013);
                activity.loginHandler.sendEmptyMessageDelayed(10013, HBMainScreen.nextRetryDelay(activity));
                break;
            // IM断开网络连接
            case 10001:
                Logger.info("IM断开网络连接");
                HBMainScreen.clearLoginPending(activity);
                try {
                    // unbindService throws IllegalArgumentException when the connection is not
                    // bound, for example after an earlier disconnect; that case is only printed.
                    activity.app.unbindService(activity.imServiceConnection);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                activity.loginHandler.removeMessages(10013);
                activity.loginHandler.sendEmptyMessageDelayed(10013, HBMainScreen.nextRetryDelay(activity));
                break;

            case 10013:
                Logger.info("重新登录IM");
                HBMainScreen.rebindImService(activity);
                break;

            case 10019:
                Logger.info("初始化正在登录IM");
                HBMainScreen.rebindImService(activity);
                break;

            // 登录接入服务器
            case 10020: {
                Logger.info("登录IM中...");
                activity.imSessionService = IMService.sessionService;
                activity.loginTask = new HBMainScreenImLoginTask(activity);
                // execute returns the same task, so loginTask keeps referring to the running task;
                // without a session service no login starts here.
                if (activity.imSessionService != null && activity.loginTask.getStatus() == AsyncTask.Status.PENDING) {
                    activity.loginTask = activity.loginTask.execute(activity.imSessionService);
                }
                break;
            }
            // 好友聊天框打开
            case 10006:
                Logger.info("IM好友聊天框打开");
                Intent intent = (Intent) msg.obj;
                String sender = intent.getStringExtra("jid");
                // The jid's hashCode is used as the notification id to cancel.
                int id = sender.hashCode();
                NotificationHelper.cancelNotification(activity.context, id);
                break;
            default:
                break;
        }
    }
}
