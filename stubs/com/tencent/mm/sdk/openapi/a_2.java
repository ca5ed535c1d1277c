package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old obfuscated WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): BaseReq, a request
 * WeChat sends to the app; a is its type (3 GetMessageFromWX, 4 ShowMessageFromWX).
 */
public class a_2 {
	public int a;
}
