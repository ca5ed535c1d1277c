package com.tencent.connect.b;

import android.content.Context;

/**
 * Stand-in for the obfuscated QQ open SDK (Tencent open platform, vendor jar): QQAuth. a(appId, context) is createInstance, a() getQQToken.
 */
public class r {
	private final QQToken token;

	r(String appId) {
		token = new QQToken(appId);
	}

	public static r a(String appId, Context context) {
		return new r(appId);
	}

	public QQToken a() {
		return token;
	}
}
