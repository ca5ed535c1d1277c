package com.tencent.tauth;

/**
 * Stand-in for the obfuscated QQ open SDK (Tencent open platform, vendor jar): IUiListener; a() onCancel, a(UiError) onError, a(Object) onComplete.
 */
public interface b_2 {
	void a();

	void a(d error);

	void a(Object response);
}
