/*
 * Finishes the UnionPay top-up activity when its close view is clicked.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

/**
 * 关闭事件
 * 
 */
final class UnionpayCloseListener implements View.OnClickListener {
	final HBUnionpayApp app;

	UnionpayCloseListener(HBUnionpayApp app1) {
		this.app = app1;
	}

	public final void onClick(View v) {
		this.app.finish();
	}
}
