/*
 * Handles sign-in replies on the UI thread. Message 6660 carries a SignInfoRequest. A failure or a
 * missing SignInfo opens a dialog with code 257, and that case dismisses it and closes the screen;
 * otherwise the result is shown one of two ways depending on rewardShown.
 */
package com.pelmevex.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.util.DialogHelper;
import com.pelmevex.app.util.MessageDialog;

import pelmevex.max.data.entity.SignInfo;
import pelmevex.max.webinterface.SignInfoRequest;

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
                // markSigned runs before the result is checked, so it applies to failed replies as
                // well.
                SignInEveryDayNowActivity.markSigned(this.activity);
                DialogHelper.dismissDialog(this.activity.progressDialog);
                SignInfoRequest response = (SignInfoRequest)message.obj;

                if (!response.isSuccess() || response.getSignInfo()==null){
                    this.activity.confirmDialog = DialogHelper.showDialogWithSubtitle(this.activity, this.activity.resultHandler, "提示", response.getErrorMessage(), "确定", 257);
                    break;
                }

                SignInfo _signInInfo = response.getSignInfo();
                // When rewardShown is set, any sign text is shown first, then the day icons are
                // reset and the reward animation plays.
                if(this.activity.rewardShown){
                    if(_signInInfo.sign!=null&&!"".equals(_signInInfo.sign)){
                        new MessageDialog(this.activity, _signInInfo.sign);
                    }
                    // "-1" skips the animations. Otherwise signCount and zb must parse as
                    // int, or NumberFormatException is thrown.
                    if(!"-1".equals(_signInInfo.signCount)){
                        SignInEveryDayNowActivity.resetDayIcons(this.activity);
                        SignInEveryDayNowActivity.showSignDays(this.activity, Integer.parseInt(_signInInfo.signCount),Integer.parseInt(_signInInfo.zb));
                        SignInEveryDayNowActivity.playRewardAnimation(this.activity, Integer.parseInt(_signInInfo.signCount),Integer.parseInt(_signInInfo.zb),_signInInfo.minutes);
                    }
                }else{
                    // When rewardShown is not set, the description and days are shown, an
                    // already-signed notice appears if needed, and markRewardShown is called last.
                    this.activity.descText.setText(_signInInfo.signDesc);
                    // signCount and zb must parse as int here too, or NumberFormatException is
                    // thrown.
                    SignInEveryDayNowActivity.showSignDays(this.activity, Integer.parseInt(_signInInfo.signCount),Integer.parseInt(_signInInfo.zb));
                    if(_signInInfo.isAlreadySigned()){
                        new MessageDialog(this.activity, this.activity.alreadySignedMsg);
                    }
                    SignInEveryDayNowActivity.markRewardShown(this.activity);
                }
                break;
        }
    }
    final SignInEveryDayNowActivity activity;
}
