/*
 * Main-thread handler for the call-back screen. It receives the callback report (4544), progress
 * ticks from CallBackProgressTask (4097), and codes 1 and 2, which are given to the low-balance
 * dialog built here. A successful report sets AutoAnswerReceiver.answering and records the call. A
 * low balance offers a top-up, and any other result shows the server message and closes the
 * screen.
 */
package com.pelmevex.app.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.pelmevex.app.R;
import com.pelmevex.app.receiver.AutoAnswerReceiver;
import com.pelmevex.app.ui.fill.HBFillListApp;
import com.pelmevex.app.util.ActivityLauncher;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.format.RecordDao;
import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.CallbackReportTask;

final class CallBackHandler extends Handler {
    final HBCallBackView view;

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            // Code 2 is the low-balance dialog's second button code; it only dismisses the dialog
            // and closes the screen.
            case 2:
                DialogHelper.dismissDialog(view.loadingDialog);
                view.finish();
                break;
            case 1:
                DialogHelper.dismissDialog(view.loadingDialog);
                // With no saved account name, whether null or empty, the user goes to
                // registration. The top-up list, with CHARGE_SELF set to true, opens only when an
                // account exists.
                if ((AppSettings.getAccountName() == null)
                        || ("".equals(AppSettings.getAccountName()))) {
                    ActivityLauncher.launchActivity(view.context,
                            UserRegisterApp.class, null);
                } else {
                    Bundle localBundle = new Bundle();
                    localBundle.putBoolean("CHARGE_SELF", true);
                    ActivityLauncher.launchActivity(view.context, HBFillListApp.class,
                            localBundle);
                }
                view.finish();
                return;
            case 4544:
                CallbackReportTask callbackReportTask = (CallbackReportTask) paramMessage.obj;
                // arg1 holds the report status: 0 is handled as success and -2 as low balance. Any
                // other value falls through to showing the report's message and closing.
                switch (paramMessage.arg1) {
                case 0:
                    AutoAnswerReceiver.answering = true;
                    view.callingText.setText("正在回拨您的手机，请稍侯");
                    // Group calls are saved through saveUnansweredCall with the peer number and
                    // name; other calls go through saveRecord.
                    if(view.isGroup){
                        Context ctx = view.context;
                        RecordDao.saveUnansweredCall(view.peerPhone, view.peerName);
                    } else {
                        RecordDao.saveRecord(view.context, view.peerPhone, false, true, -1L);
                    }
                    return;
                case -2:
                    // The finished check keeps the dialog from being shown on a screen that is
                    // already closing.
                    if (!view.finished) {
                        view.loadingDialog = DialogHelper.showFullDialog(
                                view.context, view.handler, "提示",
                                "亲，您的VIP账户余额不足喔，立即充值优惠多，充得多送更多，是否马上充值？", "确定",
                                "取消", 1, 2);
                        view.stopRingback();
                    }
                    return;
                }
                if (!view.finished)
                    new MessageDialog(view.context, callbackReportTask.getMessage());
                view.finish();
                break;
            case 4097:
                if(!view.finished){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.progressImg.getLayoutParams();
                    params.width = paramMessage.arg1;
                    view.progressImg.setLayoutParams(params);
                    // The middle phone icon switches to its selected image once the bar reaches
                    // about half width. With layoutWidth 300 the switch happens at width 140, and
                    // the icon reverts when the bar wraps back below that.
                    if(paramMessage.arg1 >= view.layoutWidth/2-10){
                        view.progressMiddleImg.setBackgroundResource(R.drawable.call_middle_phone_sel);
                    }
                    else {
                        view.progressMiddleImg.setBackgroundResource(R.drawable.call_middle_phone);
                    }
                }
                break;
        }
    }

    CallBackHandler(HBCallBackView paramHBCallBackView) {
        this.view = paramHBCallBackView;
    }
}
