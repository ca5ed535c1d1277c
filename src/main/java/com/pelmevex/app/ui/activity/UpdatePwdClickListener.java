/*
 * Save-button handler for the change-password screen. It validates the input locally. When the
 * input is valid, it starts a DeviceModelRequest on a new thread, passing the activity's handler
 * and the new and old passwords.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.DeviceModelRequest;

final class UpdatePwdClickListener implements View.OnClickListener {
    final HBAccUpdatePwdApp app;

    public final void onClick(View paramView) {
        switch (paramView.getId()) {

            case R.id.btn_right_txt:
                String pwd = this.app.newPwdInput.getText().toString();
                String oldpwd = this.app.oldPwdText.getText().toString();
                // Checks run in order: an empty new password is rejected first, then a mismatch
                // with the re-entered copy. The old password is sent as typed, without checks.
                if ("".equals(pwd)) {
                    new MessageDialog(app.activity,
                            "您输入的新密码为空，请重新输入。");
                }else {
                    String renPwd = this.app.renewPwdInput.getText().toString();
                    if (!pwd.equals(renPwd))
                        new MessageDialog(app.activity,
                                "您输入的修改密码不一致，请核对后再修改。");
                    else{
                        // The loading dialog is stored on app.loadingDialog, which
                        // UpdatePwdHandler dismisses when a result message arrives.
                        this.app.loadingDialog = DialogHelper
                                .showPersistentDialog(this.app, this.app.getResources().getString(
                                        R.string.progress_dialog_message));
                        new Thread(new DeviceModelRequest(this.app.handler,pwd,oldpwd)).start();
                    }
                }
                break;
        }
    }

    UpdatePwdClickListener(HBAccUpdatePwdApp paramHBAccUpdatePwdApp) {
        this.app = paramHBAccUpdatePwdApp;
    }
}
