package com.pelmevex.app.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.pelmevex.app.util.ToastMessage;

import pelmevex.max.model.AppSettings;

/**
 * OK of the bind-phone dialog after login: keeps the typed 11-digit number as the user's phone
 * number and goes on to the main screen.
 */
final class BindPhoneClickListener implements View.OnClickListener {
	final UserLoginApp activity;
	private final EditText phoneEdit;

	BindPhoneClickListener(UserLoginApp activity, EditText phoneEdit) {
		this.activity = activity;
		this.phoneEdit = phoneEdit;
	}

	@Override
	public final void onClick(View v) {
		String phone = phoneEdit.getText().toString().trim();
		if (phone.length() != 11) {
			new ToastMessage(activity.context, "您输入的手机号码格式不正确,请重新输入");
			return;
		}
		AppSettings.setPhoneNumber(phone);
		UserLoginHandler.enterMain(activity);
	}
}
