package com.pelmevex.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.pelmevex.app.ui.activity.HBComMessageApp;
import com.pelmevex.app.ui.activity.HBCommonApp;
import com.pelmevex.app.ui.activity.UserLoginApp;
import com.pelmevex.app.util.FriendComparator;
import com.pelmevex.app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pelmevex.max.format.SmsDao;
import pelmevex.max.model.AppSettings;
import pelmevex.max.model2.PushMessage;
import pelmevex.max.model2.PushNotice;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.voip.VoipProxy;
import pelmevex.max.webinterface.FriendListRequest;
import pelmevex.max.webinterface.NotifyRequest;
import pelmevex.max.webinterface.ServerListRequest;
import pelmevex.max.webinterface.UpdateCheck;

/**
 * 主屏消息处理
 */
final class HBMainScreenHandler extends Handler {

    /**
     * 主屏
     */
    final HBMainScreen activity;


    HBMainScreenHandler(HBMainScreen activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            // 检查服务器更新回调
            case 4352:
                UpdateCheck update = (UpdateCheck) msg.obj;
                if (update.isSuccess()) {
                    HBMainScreen.markImLoginDone(activity);
                    MaxApplication.getInstance().updateCheck = update;
                    if (MaxApplication.getInstance().updateCheck.isHasUpdate() && !activity.bottomBar.selectedTab.equals("app")) {
                        activity.bottomBar.pushApps.setVisibility(View.VISIBLE);
                    }
                }
                break;

            // 轮询推送消息
            case 5696:
                NotifyRequest request = (NotifyRequest) msg.obj;
                MaxApplication.getInstance().notices = request.notifies;

                int notifySize = request.notifies.size();
                MaxApplication.setTimeStamp(request.getTimeStamp());

                Map<String, Integer> notifies = new HashMap<String, Integer>();
                for (int i = 0; i < notifySize; i++) {
                    PushNotice notifyMessage = (PushNotice) request.notifies.get(i);
                    if (notifies.containsKey(notifyMessage.getSender())) {
                        int count = notifies.get(notifyMessage.getSender());
                        int sum = count + 1;
                        notifies.put(notifyMessage.getSender(), sum);
                    } else {
                        notifies.put(notifyMessage.getSender(), 1);
                    }
                }

                //最新的推送消息
                if (request.unreadNotifies.size() > 0) {
                    PushMessage push = null;
                    boolean showIcon = false;
                    for (int i = 0; i < request.unreadNotifies.size(); i++) {
                        push = (PushMessage) request.unreadNotifies.get(i);
                        if ("friendTrands".equals(push.getMessageId())) {
                            HBCommonApp.saveSetting(activity, MakeMoneyAPP.friendTrendSwitchKey, true);
                            HBMainScreen.showComMessageTip();
                        } else if ("sign".equals(push.getMessageId())) {
                            SmsDao.markReadByServiceCenter("sign");
                        } else if ("share".equals(push.getMessageId())) {
                            SmsDao.markReadByServiceCenter("share");
                        } else if ("lottery".equals(push.getMessageId())) {
                            SmsDao.markReadByServiceCenter("lottery");
                        } else if ("game".equals(push.getMessageId())) {
                            showIcon = true;
                        } else if ("app".equals(push.getMessageId())) {
                            showIcon = true;
                        }

                        if (showIcon) {
                            HBCommonApp.saveSetting(activity, MakeMoneyAPP.newPushMsgSwitchKey, true);
                            if (!activity.app.appTabSelected)
                                activity.bottomBar.pushApps.setVisibility(View.VISIBLE);
                            HBCommonApp.saveSetting(activity, MakeMoneyAPP.makeMoneyIconSwitchKey, true);
                            activity.bottomBar.startIconRotation(new LinearInterpolator());
                            // PersonalScreen存在时显示新消息标记
                            if (PersonalScreen.getInstance() != null) {
                                PersonalScreen.getInstance().newInfoImage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                //更新未读消息数
                if (notifies.size() > 0) {
                    for (String number : notifies.keySet()) {
                        MaxApplication.addUnreadCount(number, notifies.get(number));
                    }
                }

                if (activity.getCurrentActivity() != null && activity.getLocalActivityManager().getActivity("sms") != null && activity.getLocalActivityManager().getActivity("sms").equals(activity.getCurrentActivity())) {
                    HBComMessageApp messageApp = (HBComMessageApp) activity.getLocalActivityManager().getActivity("sms");
                    activity.getApplicationContext();
                    messageApp.reload();
                }
                break;

            // 登录呼出服务器的回调
            case 4160:
                ServerListRequest server = (ServerListRequest) msg.obj;
                if (server.isSuccess()) {
                    UserLoginApp.saveLoginInfo(server);
                    MaxApplication.getInstance().loadAccountInfo(this, AppSettings.getPhoneNumber());
                    // startImLogin's login is done: the chat login follows, as after the login screen
                    activity.launchImLogin();
                } else {
                    Logger.error("HBMainScreen", "login error and the reason is -----> " + server.getErrorMessage());
                }
                break;

            // 呼叫登录
            case 4353:
                if (activity.app.isVoipEnabled()) {
                    if (!VoipProxy.isStarted()) {
                        VoipProxy.start();
                    }
                    break;
                }
                activity.initServices();
                break;

            // 登录呼出服务器失败
            case 4369:
                Logger.error("HBMainScreen", "登录到呼叫服务器失败");
                break;

            // 初始化布局
            case 256:
                Logger.verbose("初始化bottom");
                activity.bottomBar.init(activity, activity.frameModule);
                break;

            // 更新好友信息的回调
            case 4208:
                // 检测好友并缓存进内存
                FriendListRequest friendList = (FriendListRequest) msg.obj;

                if (friendList.isSuccess()) {
                    Logger.verbose("比较好友的排名是否发生变化");
                    HBMainScreen.clearLoadFriendsPending(activity);

                    List friendsFromServer = friendList.getSortedFriends();
                    List friendsFromRecent = new ArrayList();
                    friendsFromRecent.addAll(activity.app.friends);
                    activity.app.friends.clear();
                    Collections.sort(friendsFromServer, new FriendComparator());
                    activity.app.friends.addAll(friendsFromServer);
                }
                break;

            default:
                break;
        }

    }
}
