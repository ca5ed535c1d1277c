/*
 * Removes a floating text label once its animation ends; the start and repeat callbacks need no
 * action.
 */
package com.pelmevex.app.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelmevex.app.R;

final class SignInAnimationListener implements Animation.AnimationListener{
    SignInAnimationListener(SignInEveryDayNowActivity activity,TextView text){
        this.activity = activity;
        this.textView = text;
    }

    @Override
    public void onAnimationEnd(Animation animation){
        // The label is hidden first, then detached from signin_part, which must be its direct
        // parent for removeView to take it out.
        this.textView.setVisibility(View.GONE);
        RelativeLayout rela=(RelativeLayout)this.activity.findViewById(R.id.signin_part);
        rela.removeView(this.textView);
    }

    @Override
    public void onAnimationRepeat(Animation animation){
    }

    @Override
    public void onAnimationStart(Animation animation){
    }

    final SignInEveryDayNowActivity activity;
    private final TextView textView;
}
