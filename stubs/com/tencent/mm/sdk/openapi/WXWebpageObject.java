package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the old obfuscated WeChat SDK (libammsdk, com.tencent.mm.sdk.openapi): WXWebpageObject.
 */
public class WXWebpageObject {
	public String webpageUrl;
}
