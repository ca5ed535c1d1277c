package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old obfuscated WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): SendMessageToWX.Req; a is transaction, b the message, c_3 the scene (0 session, 1 timeline).
 */
public class j {
	public String a;
	public WXMediaMessage b;
	public int c_3;
}
