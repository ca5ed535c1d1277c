package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old obfuscated WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): IWXAPIEventHandler; a(req) is onReq, a(resp) is onResp.
 */
public interface f {
	void a(a_2 req);

	void a(b_2 resp);
}
