package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the old obfuscated WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): WXAPIFactory. createWXAPI(context, appId) is a(context, appId).
 */
public class n {
	public static e a(Context context, String appId) {
		return new e();
	}
}
