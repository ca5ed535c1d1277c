package com.payment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the UnionPay mobile payment plug-in's entry (UPPayAssistEx style, vendor jar, not on
 * Maven Central). startPay answers -1 (plug-in not installed) unless the plug-in package
 * com.unionpay.uppay is installed on the device (a test may add it); it then opens the plug-in's pay
 * screen for result, whose answer comes back as the "pay_result" extra (success/fail/cancel).
 */
public class PayPluginHelper {

	public static final String PLUGIN_PACKAGE = "com.unionpay.uppay";

	/** @return 0 started, -1 plug-in missing */
	public static int startPay(Activity activity, String payInfo, String mode) {
		try {
			activity.getPackageManager().getPackageInfo(PLUGIN_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
		Intent intent = new Intent().setClassName(PLUGIN_PACKAGE, PLUGIN_PACKAGE + ".PayActivity");
		intent.putExtra("paydata", payInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}
