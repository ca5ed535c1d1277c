/*
 * Handles the buttons on the call screen: answer, decline, hands-free, mute and contacts. It
 * changes the activity's ringing, VoIP registration, audio routing and button styles, and for
 * decline and contacts it leaves the screen.
 */
package com.pelmevex.app.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmevex.app.R;
import com.pelmevex.app.receiver2.CallStateListener;
import com.pelmevex.app.ui.HBMainScreen;
import com.pelmevex.app.util.ActivityLauncher;

final class InCallClickListener implements View.OnClickListener {
    final HBInCallActivity activity;

    InCallClickListener(HBInCallActivity act) {
        activity = act;
    }

    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.resiverCallButton:
                // Answering stops the ringtone, registers the VoIP client if there is one, and
                // vibrates once; a repeat index of -1 means the pattern plays a single time.
                activity.stopRinging();
                if (activity.voipClient != null) {
                    activity.voipClient.register();
                }
                activity.vibrator.vibrate(activity.vibratePattern, -1);
                break;
                
            case R.id.declineCallButton:
                // Declining restarts call-state listening before it unregisters and finishes, so
                // the phone's call state is watched again after the screen closes.
                CallStateListener.getInstance().startListening();
                activity.stopRinging();
                if (activity.voipClient != null) {
                    activity.voipClient.unregister();
                }
                activity.finish();
                break;
    
            case R.id.handFree_layout:
                // voiceMode is flipped first, and the branch then applies the new state. When it
                // becomes true, the button is highlighted and the speaker is turned on; when it
                // becomes false, the normal style returns and resetAudio runs.
                activity.voiceMode = !activity.voiceMode;
                if (activity.voiceMode) {
                    activity.findViewById(R.id.handFree_btn).setBackgroundResource(R.drawable.call_louder_sel);
                    ((TextView) activity.findViewById(R.id.HandFreeTextView)).setTextColor(Color.parseColor("#ff6000"));
                    HBInCallActivity.turnOnSpeaker(activity);
                    break;
                } else {
                    activity.findViewById(R.id.handFree_btn).setBackgroundResource(R.xml.call_louder_open_btn_selector);
                    ((TextView) activity.findViewById(R.id.HandFreeTextView)).setTextColor(Color.parseColor("#b9b9b9"));
                    activity.resetAudio();
                }
                break;
                
            case R.id.mute_layout:
                // The style is chosen from the mute state before the toggle below. If the
                // microphone is not muted now, the button is highlighted because the next line
                // mutes it.
                if (!activity.audioManager.isMicrophoneMute()) {
                    activity.findViewById(R.id.MuteButton).setBackgroundResource(R.drawable.call_silence_sel);
                    ((TextView) activity.findViewById(R.id.mute_tx)).setTextColor(Color.parseColor("#ff6000"));
                } else {
                    activity.findViewById(R.id.MuteButton).setBackgroundResource(R.xml.call_silence_open_btn_selector);
                    ((TextView) activity.findViewById(R.id.mute_tx)).setTextColor(Color.parseColor("#b9b9b9"));
                }
                // The microphone mute is flipped only after the button style has been set.
                activity.audioManager.setMicrophoneMute(!activity.audioManager.isMicrophoneMute());
                break;
                
            case R.id.contact_layout:
                // The contacts button opens the main screen with extras that tell it the request
                // came from the contact widget during a call.
                Bundle b = new Bundle();
                b.putString("COME_FROM", "WIDGET_CONTACT");
                b.putString("FROM", "calling");
                ActivityLauncher.launchActivity(activity.context, HBMainScreen.class, b);
                // The main screen starts with contact-widget extras before setDismissed runs.
                HBInCallActivity.setDismissed(activity);
        }
    }
}
