package com.pelmevex.app.util;

import android.app.Activity;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;

/**
 * 调用支付宝安全支付服务付款：在后台线程把订单交给插件，插件的结果字符串以 what=1 发给 handler。
 */
public final class SecurePayer {

	/**
	 * @return 已交给插件时为 true；插件不可用时为 false
	 */
	public final boolean pay(final String orderInfo, final Handler handler, Activity activity) {
		final IAlixPay plugin = IAlixPay.connect(activity);
		if (plugin == null)
			return false;
		new Thread(new Runnable() {
			public void run() {
				handler.sendMessage(handler.obtainMessage(1, plugin.Pay(orderInfo)));
			}
		}).start();
		return true;
	}
}
