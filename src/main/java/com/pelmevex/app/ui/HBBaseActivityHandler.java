/*
 * Handles HBBaseActivity messages: a friend lookup reply (4992) stores the user info and contact
 * and shows a confirm dialog; its confirmation (272) shows the friend's info or submits a request,
 * depending on that lookup. An invite reply (4704) opens an SMS composer or shows the error. Case
 * 272 reads activity.userInfo, so a 4992 must have set it first.
 */
package com.pelmevex.app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.FriendQuery;
import pelmevex.max.webinterface.InviteFriendRequest;
import pelmevex.max.webinterface.InviteSender;

/**
 * HBBaseActivity消息回调处理
 */

final class HBBaseActivityHandler extends Handler {

    /**
     * 处理消息的界面
     */
    final HBBaseActivity activity;

    HBBaseActivityHandler(HBBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            // 获取联系人的Id回调
            case 4992:

                final FriendQuery query = (FriendQuery) msg.obj;

                activity.userInfo = query;
                activity.contact = HBBaseActivity.buildContact(activity);
                // An empty contact name falls back to the dialed number, so the dialog never shows
                // empty brackets.
                activity.contactName = activity.contactName.length() == 0 ? activity.phoneNumber : activity.contactName;
                String msgInfo = "";
                // The lookup's success picks the text, add-friend when true and invite when false,
                // matching the two branches of case 272.
                if (activity.userInfo.isSuccess()) {
                    msgInfo = "您刚才呼叫的用户[" + activity.contactName
                            + "]还不是您的好友，好友间免费拨打哟，立即加为好友吧！";
                } else {
                    msgInfo = "您刚才呼叫的用户[" + activity.contactName
                            + "]尚未注册"
                            + MaxApplication.getInstance().getAppName()
                            + "，好友间免费拨打哟，现在就邀请TA加入吧！每邀请一个送30分钟！";
                }
                // Skips the dialog once the activity is finishing, since showing a dialog on a
                // finishing activity can fail.
                if (!activity.isFinishing()) {
                    // Hands the dialog this handler and code 272, the case below that acts on the
                    // confirmation.
                    DialogHelper.buildDialog(activity, activity.handler,
                            "提示", msgInfo, "取消", "确定",
                            DialogInterface.BUTTON2,
                            272, activity.phoneNumber,
                            true);
                }
                break;

            // 提示对话框的回调
            case 272:
                if (activity.userInfo.isSuccess()) {
                    HBBaseActivity.showFriendInfo(activity);
                } else {
                    HBBaseActivity.submitRequest(activity);
                }
                break;

            // 发送短信邀请好友
            case 4704:
                DialogHelper.dismissDialog(activity.progressDialog);
                InviteFriendRequest request = (InviteFriendRequest) msg.obj;
                if (request.isSuccess()) {
                    // InviteSender runs on its own thread so this handler is not blocked; the SMS
                    // composer opens without waiting for it.
                    new Thread(new InviteSender(activity.phoneNumber)).start();

                    // ACTION_SENDTO with an smsto: Uri opens an SMS app addressed to the number,
                    // with sms_body prefilled as the share text directly followed by the link.
                    Uri uri = Uri.parse("smsto:" + activity.phoneNumber);
                    Intent smsIntent = new Intent(Intent.ACTION_SENDTO, uri);
                    smsIntent.putExtra("sms_body", request.shareContent + request.shareUrl);
                    activity.startActivity(smsIntent);
                } else {
                    new MessageDialog(activity, request.getErrorMessage());
                }
                break;

            default:
                break;
        }
    }
}
