/*
 * Drives the call screen from VoIP events sent as Message codes. Each code updates ringing,
 * call-state listening, audio, views or VoIP registration, and release codes decide whether to
 * show a message, offer callback or recharge, or finish the screen. Case 4357 can schedule
 * DelayedCallTask, which re-enters this handler with code 103.
 */
package com.pelmevex.app.ui.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.pelmevex.app.R;
import com.pelmevex.app.receiver2.CallStateListener;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.MessageDialog;

import java.util.Timer;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.voip.VoipProxy;
import pelmevex.max.voip.VoipService;

final class InCallHandler extends Handler {
    final HBInCallActivity activity;

    InCallHandler(HBInCallActivity act) {
        activity = act;
    }

    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 4353:
                // Code 4353 hangs up only when the VoIP proxy reports that it is not registered.
                if (!VoipProxy.isRegistered()) {
                    VoipProxy.hangupCall();
                }
                break;
    
            // DelayedCallTask also posts this code one second after a release. getMainActivity()
            // must be non-null here.
            case 103:
                activity.stopRinging();
                if (activity.voipClient != null) {
                    CallStateListener.getInstance().startListening();
                    activity.voipClient.unregister();
                }
                // When the main activity has a non-null callState, a short message names the
                // callee and the screen closes. Otherwise the callback prompt is shown, but only
                // if the activity is not already finishing.
                if (MaxApplication.getInstance().getMainActivity().callState != null) {
                    // The callee's name falls back to the phone number when callName is null or
                    // empty.
                    String name = activity.callName == null || activity.callName.equals("") ? activity.callPhone : activity.callName;
                    String message = name + "没有接听您的来电，请稍后重试";
                    new MessageDialog(activity.context, message);
                    activity.finish();
                } else if (!activity.isFinishing()) {
                    // The prompt text depends on whether the user level is "-1".
                    String message = "-1".equals(AppSettings.getUserLevel()) ? "对方没有接听您的电话，可采用回拨呼叫方式接通TA，音质好省钱又划算，是否用回拨呼叫TA？" : "对方没有接听您的电话，是否用回拨呼叫方式接通TA?";
                    // The positive button calls back through HangUpDialogListener, and
                    // ExitClickListener handles the negative button.
                    new AlertDialog.Builder(activity.context).setTitle("提示").setCancelable(false).setMessage(message).setPositiveButton("确定", new HangUpDialogListener(this)).setNegativeButton("取消", new ExitClickListener(this)).show();
                }
                break;
                
            case 4354:
                Logger.log("---->", "incoming...");
                // An incoming call restarts call-state listening, starts the ringtone and shows
                // the call-state view with false.
                CallStateListener.getInstance().startListening();
                activity.startRinging();
                HBInCallActivity.callInfo.showCallState(false);
                break;
                
            case 4355:
                Logger.log("---->", "out going call...");
                // An outgoing call also restarts listening and rings, but it does not change the
                // call-info view.
                CallStateListener.getInstance().startListening();
                activity.startRinging();
                break;
                
            case 4356:
                Logger.log("---->", "talking...");
                activity.stopRinging();
                // Once talking starts, the speakerphone follows voiceMode, so a hands-free choice
                // made while ringing is applied now.
                if (activity.voiceMode) {
                    activity.audioManager.setSpeakerphoneOn(true);
                } else {
                    activity.audioManager.setSpeakerphoneOn(false);
                }
                HBInCallActivity.setMaxVolumeSet(activity);
                HBInCallActivity.callInfo.showCallState(true);
                HBInCallActivity.callInfo.showTalkingState();
                // The mute control is enabled only from this point on.
                activity.findViewById(R.id.mute_layout).setClickable(true);
                activity.findViewById(R.id.MuteButton).setBackgroundResource(R.xml.call_silence_open_btn_selector);
                // The vibration on connect happens only for outgoing calls.
                if (!activity.incoming) {
                    activity.vibrator.vibrate(activity.vibratePattern, -1);
                }
                break;
                
            case 4357:
                Logger.log("---->", "call release...");
                // msg.arg1 holds the release reason code; its text comes from VoipService and is
                // used by several of the branches below.
                String errMsg = VoipService.getReasonText(msg.arg1);
                String info;
                // Branches are tested in this order. 603 shows a fixed refusal text for incoming
                // calls and the reason text otherwise, then finishes. 487 shows the reason text
                // and finishes. 200 only finishes. 518 hangs up.
                if (603 == msg.arg1) {
                    info = errMsg;
                    if (activity.incoming) {
                        info = "呼叫已拒绝";
                    }
                    new MessageDialog(activity.context, info);
                    activity.finish();
                } else if (487 == msg.arg1) {
                    new MessageDialog(activity.context, errMsg);
                    activity.finish();
                } else if (200 == msg.arg1) {
                    activity.finish();
                } else if (518 == msg.arg1) {
                    VoipProxy.hangupCall();
                } else if (402 == msg.arg1 && !activity.maxVolumeSet) {
                    if (MaxApplication.getInstance().getMainActivity().callState != null) {
                        new MessageDialog(activity.context, errMsg);
                        activity.finish();
                    } else if (!activity.isFinishing()) {
                        info = "亲，您的账户余额不足喔，是否马上充值？点击确定立即前往充值，点击取消去玩赚频道赚取分钟。";
                        // The positive button opens recharging through RechargeDialogListener, and
                        // the negative button only closes the screen.
                        new AlertDialog.Builder(activity.context).setTitle("提示").setCancelable(false).setMessage(info).setPositiveButton("确定", new RechargeDialogListener(this)).setNegativeButton("取消", new CancelDialogListener(this)).show();
                    }
                } else if (!activity.incoming) {
                    // Any other reason on an outgoing call waits 1000 ms and then posts code 103
                    // through DelayedCallTask; incoming calls with such reasons get no handling
                    // here.
                    new Timer().schedule(new DelayedCallTask(this), 1000L);
                }
                break;
                
            case 4358:
                Logger.log("---->", "cancel_call...");
                // Cancel restarts call-state listening and unregisters before finishing, the same
                // cleanup as declining.
                CallStateListener.getInstance().startListening();
                if (activity.voipClient != null) {
                    activity.voipClient.unregister();
                }
                activity.finish();
                break;
            case 4360:
                Logger.log("----->", "start play remote ringback tone...");
                // When the remote ringback tone starts playing, the local ringtone is stopped.
                activity.stopRinging();
                break;
            case 4368:
                Logger.log("---->", "login success");
                CallStateListener.getInstance().startListening();
                break;
            case 4369:
                Logger.log("---->", "login failed...");
                // A failed login shows that the call server connection is lost and closes the
                // screen.
                new MessageDialog(activity.context, "与呼叫服务器的链接已经断开，无法进行呼叫");
                activity.finish();
        }
        // Every message, handled or not, is also passed to the base Handler.
        super.handleMessage(msg);
    }
}
