package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old obfuscated WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): BaseResp; a is errCode (0 ok, -2 cancelled, -4 denied).
 */
public class b_2 {
	public int a;
}
