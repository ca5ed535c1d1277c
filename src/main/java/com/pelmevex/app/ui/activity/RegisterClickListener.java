package com.pelmevex.app.ui.activity;

import android.content.Intent;
import android.view.View;

import com.pelmevex.app.R;
import com.pelmevex.app.image.AppConfig;
import com.pelmevex.app.util.MessageDialog;
import com.pelmevex.app.util.NotificationHelper;
import com.pelmevex.app.util.NumberFormatter;

import pelmevex.max.webinterface.RegisterCodeRequest;

/**
 * Buttons of the registration screen: get the SMS code, register (by the current mode), go to
 * the login screen, accept the terms, read the terms, back.
 */
final class RegisterClickListener implements View.OnClickListener {
	final UserRegisterApp activity;

	RegisterClickListener(UserRegisterApp activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.getVerificationCodeBtn: {
			if (!activity.canGetCode) {
				return;
			}
			String phone = NumberFormatter.format(activity.phoneEdit.getText().toString());
			if ("".equals(phone)) {
				new MessageDialog(activity.context, "请输入您手机号码");
				return;
			}
			if (!NotificationHelper.isMobileNumber(phone)) {
				new MessageDialog(activity.context, "您输入手机号码不规范");
				return;
			}
			UserRegisterApp.access$1400(activity, "正在获取验证码...");
			new Thread(new RegisterCodeRequest(activity.loginHandler, phone)).start();
			break;
		}
		case R.id.manually_register:
			if (!activity.agreementChecked) {
				new MessageDialog(activity.context, "请先阅读并同意使用条约和隐私政策");
				return;
			}
			UserRegisterApp.access$2200(activity);
			break;
		case R.id.loginTextView:
			activity.startActivity(new Intent(activity, UserLoginApp.class));
			break;
		case R.id.server_check_box:
			activity.agreementChecked = !activity.agreementChecked;
			v.setSelected(!activity.agreementChecked);
			break;
		case R.id.server_link: {
			Intent intent = new Intent(activity, HBInnerWebView.class);
			intent.putExtra("title", "使用条约和隐私政策");
			intent.putExtra("url", AppConfig.getPrimaryUrl() + "/wap/bid11/xy.jsp");
			activity.startActivity(intent);
			break;
		}
		case R.id.title_bar_left_layout:
			activity.onBackPressed();
			break;
		}
	}
}
