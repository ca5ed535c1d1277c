package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.data.model.SignInInfo;
import pelmevex.max.webinterface.SignInfoRequest;

/**
 * Handles these codes: 257 closes the dialog and the screen, and 6660 carries sign-in info.
 */
final class SignInHandler extends Handler{
    SignInHandler(SignInEveryDayNowActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            default:
                return;
            case 257:
                DialogHelper.dismissDialog(this.activity.confirmDialog);
                this.activity.finish();
                break;
            case 6660:
                // These run before the outcome check, so they happen on failure too.
                this.activity.showSignInPart();
                DialogHelper.dismissDialog(this.activity.progressDialog);
                SignInfoRequest response = (SignInfoRequest)message.obj;

                // A failure or missing info shows a dialog whose code 257 finishes the screen.
                if (!response.isOk() || response.getSignInfo()==null){
                    this.activity.confirmDialog = DialogHelper.showDialogWithSubtitle(this.activity, this.activity.resultHandler, "提示", response.getErrorMessage(), "确定", 257);
                    break;
                }

                SignInInfo _signInInfo = response.getSignInfo();
                // rewardShown selects the after-sign-in path: tip and animations. Otherwise the
                // screen shows its first display.
                if(this.activity.rewardShown){
                    if(_signInInfo.tip!=null&&!"".equals(_signInInfo.tip)){
                        new MessageDialog(this.activity, _signInInfo.tip);
                    }
                    // "-1" skips the animations. Otherwise signedDays and totalDays must parse as
                    // int, or NumberFormatException is thrown.
                    if(!"-1".equals(_signInInfo.signedDays)){
                        this.activity.addNumAnimation();
                        this.activity.animation(Integer.parseInt(_signInInfo.signedDays),Integer.parseInt(_signInInfo.totalDays));
                        this.activity.animationPage(Integer.parseInt(_signInInfo.signedDays),Integer.parseInt(_signInInfo.totalDays),_signInInfo.pageData);
                    }
                }else{
                    this.activity.descText.setText(_signInInfo.description);
                    // Parsed here without the "-1" check.
                    this.activity.animation(Integer.parseInt(_signInInfo.signedDays),Integer.parseInt(_signInInfo.totalDays));
                    if(_signInInfo.isAlreadySigned()){
                        new MessageDialog(this.activity, this.activity.alreadySignedMsg);
                    }
                    this.activity.loadExtrasItems();
                }
                break;
        }
    }
    final SignInEveryDayNowActivity activity;
}
