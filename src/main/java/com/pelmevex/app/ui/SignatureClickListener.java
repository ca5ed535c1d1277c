/*
 * Click listener that opens SignatureActivity from the given PersonalScreen's context, passing
 * null as the third argument to ActivityLauncher.launchActivity; PersonalScreen attaches it to its
 * signature text.
 */
package com.pelmevex.app.ui;

import android.view.View;

import com.pelmevex.app.ui.activity.SignatureActivity;
import com.pelmevex.app.util.ActivityLauncher;

/**
 * 个性签名点击事件
 * 
 */
final class SignatureClickListener implements View.OnClickListener {
    final PersonalScreen screen;

    SignatureClickListener(PersonalScreen personalActivity) {
        this.screen = personalActivity;
    }

    @Override
    public final void onClick(View view) {
        ActivityLauncher.launchActivity(screen.context, SignatureActivity.class, null);
    }
}
