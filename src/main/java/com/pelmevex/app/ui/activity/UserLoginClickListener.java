package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app.R;

/**
 * Login screen: log in, go to registration, "forgot password" (prompt sent to the phone), back.
 */
final class UserLoginClickListener implements View.OnClickListener {
	final UserLoginApp activity;

	UserLoginClickListener(UserLoginApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			activity.login();
			break;
		case R.id.registerTextView:
			activity.startActivity(new Intent(activity, UserRegisterApp.class));
			activity.finish();
			break;
		case R.id.fotget_password:
			activity.requestByPhone();
			break;
		case R.id.title_bar_left_layout:
			activity.finish();
			break;
		}
	}
}
