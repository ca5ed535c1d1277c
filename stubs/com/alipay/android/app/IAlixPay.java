package com.alipay.android.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Alipay secure-pay plug-in (the installed app com.alipay.android.app that the old
 * MobileSecurePayer glue reaches over its AIDL interface IAlixPay). connect answers null (not
 * installed) unless that package is installed on the device (a test may add it); Pay then answers
 * "not paid" (resultStatus 6001) unless a test sets result.
 */
public class IAlixPay {

	public static final String PACKAGE = "com.alipay.android.app";
	/** The plug-in's answer to Pay. */
	public static String result = "resultStatus={6001};memo={};result={}";

	public static IAlixPay connect(Context context) {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return new IAlixPay();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public String Pay(String orderInfo) {
		return result;
	}
}
