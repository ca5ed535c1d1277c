package com.pelmevex.app.util;

import android.app.Activity;

import com.alipay.android.app.IAlixPay;

/**
 * 检查支付宝安全支付服务（插件）是否已安装，未安装时提示用户。
 */
public final class PayPluginChecker {

	private final Activity activity;

	public PayPluginChecker(Activity activity) {
		this.activity = activity;
	}

	public final boolean check() {
		if (IAlixPay.connect(activity) != null)
			return true;
		UiUtils.showAlertDialog(activity, "提示", "您还没有安装支付宝安全支付服务，请先安装后再支付。",
				android.R.drawable.ic_dialog_info);
		return false;
	}
}
