/*
 * Receives the result of the name-edit request on the UI thread. It dismisses the progress dialog
 * and, on success, closes the screen and stores the entered nickname. The server's message is
 * shown whether or not the request succeeded.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.webinterface.PaymentCodeRequest;

final class EditNameHandler extends Handler {
    final HBEditNameApp activity;

    EditNameHandler(HBEditNameApp act) {
        activity = act;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4736:
                // The progress dialog is dismissed before the result is checked, so it also goes
                // away when the request fails.
                DialogHelper.dismissDialog(activity.progressDialog);
                
                PaymentCodeRequest task = (PaymentCodeRequest) msg.obj;
                if (task.isSuccess()) {
                    activity.finish();
                    // The nickname is saved only after the request reports success.
                    AppSettings.setToken(activity.nickname);
                }
                
                new MessageDialog(activity.context, task.getMessage());
                break;
        }
    }
}
