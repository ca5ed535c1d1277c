package com.pelmevex.app.receiver2;

/**
 * MaxMainBottom 显示拨号盘后回调（MaxDialScreen 切回拨号页）。
 */
public interface Callback2 {
	void showDialPage();
}
