package com.pelmevex.app.ui.activity;

import android.os.CountDownTimer;

/** 60 s wait before another SMS code can be asked for; the button shows the seconds left. */
final class CaptchaCountDownTimer extends CountDownTimer {
    final BindPhoneNumber activity;

    CaptchaCountDownTimer(BindPhoneNumber activity) {
        super(60000L, 1000L);
        this.activity = activity;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        activity.getCaptchaButton.setText(millisUntilFinished / 1000L + "\u79D2\u540E\u91CD\u65B0\u83B7\u53D6");
    }

    @Override
    public final void onFinish() {
        activity.getCaptchaButton.setEnabled(true);
        activity.getCaptchaButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
    }
}
