package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;

/**
 * Back closes the screen; each row flips its "callMethod" preference ("wifi" or "v3g"), commits it
 * and redraws its switch.
 */
final class CallMethodClickListener implements View.OnClickListener {
    final CallMethodActivity activity;

    CallMethodClickListener(CallMethodActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_layout:
                activity.finish();
                break;
            case R.id.wifi_redirect_layout:
                activity.wifiRedirect = Boolean.valueOf(!activity.wifiRedirect.booleanValue());
                activity.preferencesEditor.putBoolean("wifi", activity.wifiRedirect.booleanValue()).commit();
                activity.wifiRedirectCheck.setBackgroundResource(activity.wifiRedirect.booleanValue()
                        ? R.drawable.btn_settings_switch_sel : R.drawable.btn_settings_switch);
                break;
            case R.id.v3g_redirect_layout:
                activity.v3gRedirect = Boolean.valueOf(!activity.v3gRedirect.booleanValue());
                activity.preferencesEditor.putBoolean("v3g", activity.v3gRedirect.booleanValue()).commit();
                activity.v3gRedirectCheck.setBackgroundResource(activity.v3gRedirect.booleanValue()
                        ? R.drawable.btn_settings_switch_sel : R.drawable.btn_settings_switch);
                break;
            default:
                break;
        }
    }
}
