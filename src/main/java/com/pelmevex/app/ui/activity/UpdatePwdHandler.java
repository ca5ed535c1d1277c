/*
 * Main-thread handler for password results. Message 4624 shows an ActionRequest's message in a
 * titled dialog, and message 4768 handles a DeviceModelRequest result. Both first dismiss the
 * loading dialog that UpdatePwdClickListener opened.
 */
package com.pelmevex.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.webinterface.ActionRequest;
import pelmevex.max.webinterface.DeviceModelRequest;

final class UpdatePwdHandler extends Handler {
    final HBAccUpdatePwdApp app;

    public final void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            case 4624:
                DialogHelper.dismissDialog(app.loadingDialog);
                DialogHelper.showDialogWithTitle(app.activity, "找回密码",
                        ((ActionRequest)paramMessage.obj).getMessage());
                break;
            case 4768:
                DialogHelper.dismissDialog(app.loadingDialog);
                DeviceModelRequest localDeviceModelRequest = (DeviceModelRequest) paramMessage.obj;
                // On success, the new password is read again from the input field and saved to
                // AppSettings. It is also saved under the "pwd" key of the default shared
                // preferences with a synchronous commit, and the screen finishes. The server
                // message is shown whether or not the change succeeded.
                if (localDeviceModelRequest.isSuccess()) {
                    AppSettings.setPassword(app.newPwdInput.getText().toString());
                    SharedPreferences.Editor sharedPreferences = PreferenceManager
                            .getDefaultSharedPreferences(MaxApplication.getInstance())
                            .edit();
                    sharedPreferences.putString("pwd",
                            app.newPwdInput.getText().toString());
                    sharedPreferences.commit();
                    app.finish();
                }
                new MessageDialog(app.activity, localDeviceModelRequest.getMessage());
        }
        // The base handler runs for every message, after the cases above.
        super.handleMessage(paramMessage);
    }

    UpdatePwdHandler(HBAccUpdatePwdApp paramHBAccUpdatePwdApp) {
        this.app = paramHBAccUpdatePwdApp;
    }
}
