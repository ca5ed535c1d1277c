/*
 * Finishes the transfer menu activity when the close view is clicked.
 */
package com.pelmevex.app.ui.fill;

import android.view.View;

/**
 * 关闭事件
 * 
 */
final class TransAccCloseListener implements View.OnClickListener {
	final HBTransAccApp app;

	TransAccCloseListener(HBTransAccApp app1) {
		this.app = app1;
	}

	public final void onClick(View v) {
		this.app.finish();
	}
}
