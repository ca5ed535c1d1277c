package com.tencent.connect.b;

/**
 * Stand-in for the obfuscated QQ open SDK (Tencent open platform, vendor jar): QQToken (its obfuscated name is not named by the app's code).
 */
public class QQToken {
	public final String appId;

	QQToken(String appId) {
		this.appId = appId;
	}
}
