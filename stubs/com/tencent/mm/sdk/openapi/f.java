package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old obfuscated WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): IWXAPIEventHandler; a(resp) is onResp.
 */
public interface f {
	void a(b_2 resp);
}
