/*
 * Handles the reply to a signature submission on the UI thread, carried as a RechargeQuery in
 * message 0.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.webinterface.RechargeQuery;

final class SignatureHandler extends Handler{
    SignatureHandler(SignatureActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message){
        super.handleMessage(message);
        switch (message.what){
            default:
                return;
            case 0:
                // enabled is reset before the result is read, on success and failure alike;
                // success closes the screen, while failure keeps it open with the error.
                this.activity.enabled=true;
                RechargeQuery _rechargeQuery = (RechargeQuery)message.obj;
                if (_rechargeQuery.isSuccess()){
                    new MessageDialog(this.activity.context, "提交成功");
                    this.activity.finish();
                    return;
                }
                new MessageDialog(this.activity.context, _rechargeQuery.getErrorMessage());
                return;
        }
    }

    final SignatureActivity activity;
}
