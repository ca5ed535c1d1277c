/*
 * The sign-in button starts a SignInfoRequest on a worker thread and shows the progress dialog;
 * the back button closes the screen.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;

import com.pelmevex.app.R;

import pelmevex.max.webinterface.SignInfoRequest;

final class SignInClickListener implements View.OnClickListener{
    SignInClickListener(SignInEveryDayNowActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        switch (view.getId())
        {
            case R.id.signin_btn:
                Thread _thread = new Thread(new SignInfoRequest(this.activity.resultHandler, false));
                _thread.start();
                // Shown after the thread starts, and kept up against outside taps until
                // SignInHandler dismisses it on message 6660.
                this.activity.progressDialog.show();
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                break;

            case R.id.title_bar_left_layout:
                this.activity.finish();
                break;

            default:
                break;
        }
    }
    final SignInEveryDayNowActivity activity;
}
