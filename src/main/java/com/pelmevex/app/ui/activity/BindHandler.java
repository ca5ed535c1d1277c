package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.ChangePasswordTask;
import pelmevex.max.webinterface.LabelRequest;
import pelmevex.max.webinterface.StatusRequest;

/**
 * Replies for the bind-phone screen: 6224 label info, 6240 SMS code sent (count-down starts and the
 * submit button shows), 6208 new number bound.
 */
final class BindHandler extends Handler {
    final BindPhoneNumber activity;

    BindHandler(BindPhoneNumber activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 6224:
                LabelRequest labelRequest = (LabelRequest) msg.obj;
                if (labelRequest.isSuccess()) {
                    activity.pendingList.addAll(labelRequest.labels);
                }
                break;
            case 6240:
                StatusRequest statusRequest = (StatusRequest) msg.obj;
                if (statusRequest.isSuccess()) {
                    activity.getCaptchaButton.setEnabled(false);
                    activity.countDownTimer.start();
                    activity.rightTextButton.setVisibility(View.VISIBLE);
                }
                new MessageDialog(activity, statusRequest.getMessage());
                break;
            case 6208:
                ChangePasswordTask task = (ChangePasswordTask) msg.obj;
                if (task.isSuccess()) {
                    AppSettings.setPhoneNumber(activity.newNumber);
                    activity.bindNoText.setText(activity.newNumber);
                    activity.countDownTimer.cancel();
                    activity.countDownTimer.onFinish();
                }
                new MessageDialog(activity, task.getMessage());
                break;
            default:
                break;
        }
    }
}
