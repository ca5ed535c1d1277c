/*
 * Runs on the UI thread as the give-month screen's responseHandler, applying the option list reply
 * and the give reply, and closing the screen when message 1 arrives. The dialogs built through
 * DialogHelper here are given this same handler and code 1, which ties them to the last case.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import java.util.ArrayList;

import pelmevex.max.webinterface.GiveMonthResponse;
import pelmevex.max.webinterface.OptionsRequest2;

final class PresentGiveMonthHandler extends Handler {
    PresentGiveMonthHandler(PresentGiveMonthActivity activity){
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            default:
                return;
            case 6662:
                DialogHelper.dismissDialog(this.activity.progressDialog);
                OptionsRequest2 _optionsRequest = (OptionsRequest2)message.obj;
                // On failure the error dialog is kept in confirmDialog, so case 1 can dismiss it
                // before finishing.
                if (!_optionsRequest.isSuccess())
                {
                    this.activity.confirmDialog = DialogHelper.showDialog(this.activity, this.activity.responseHandler, _optionsRequest.getErrorMessage(), 1);
                }
                else
                {
                    ArrayList _arrayList = _optionsRequest.getOptions();
                    // Only a non-empty option list fills the adapter and opens the request gate;
                    // with no options the give button stays inactive.
                    if ((_arrayList != null) && (_arrayList.size() > 0))
                    {
                        this.activity.giveAdapter.setItemsAndSelect(_arrayList, ((OptionsRequest2)message.obj).getSelected());
                        this.activity.requesting = true;
                    }
                    // The message text is split on semicolons into info lines, so "a;b;c" gives
                    // three lines.
                    this.activity.infoList.setItems(((OptionsRequest2)message.obj).getMessage().split(";"));
                    this.activity.infoList.refresh();
                }
                break;
            case 6663:
                GiveMonthResponse _giveMonthResponse = (GiveMonthResponse)message.obj;
                if (_giveMonthResponse.isSuccess())
                {
                     // Made not cancelable, so the back key cannot dismiss it.
                     this.activity.confirmDialog = DialogHelper.showDialogWithSubtitle(activity, activity.responseHandler, "提示", _giveMonthResponse.getMessage(), "确定", 1);
                     this.activity.confirmDialog.setCancelable(false);
                }else{
                        new MessageDialog(this.activity, _giveMonthResponse.getErrorMessage());
                }
                // Reopened after either outcome, so a failed give can be retried.
                this.activity.requesting = true;
                break;
            case 1:
                DialogHelper.dismissDialog(this.activity.confirmDialog);
                this.activity.finish();
        }
    }

    final PresentGiveMonthActivity activity;
}
