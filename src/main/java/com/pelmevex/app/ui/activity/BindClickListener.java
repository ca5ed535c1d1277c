package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;

/** Back closes; "get code" checks the new number and requests an SMS code; the title button submits the code. */
final class BindClickListener implements View.OnClickListener {
    final BindPhoneNumber activity;

    BindClickListener(BindPhoneNumber activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                activity.finish();
                break;
            case R.id.btn_getcaptcha:
                activity.bindPhone();
                break;
            case R.id.btn_right_txt:
                activity.submitCaptcha();
                break;
            default:
                break;
        }
    }
}
