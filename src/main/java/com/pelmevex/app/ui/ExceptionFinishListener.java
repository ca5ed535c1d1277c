/*
 * Click listener that closes the ExceptionActivity it was given by calling finish on it.
 */
package com.pelmevex.app.ui;

import android.view.View;

/**
 * 处理异常页面点击事件
 * 
 */
final class ExceptionFinishListener implements View.OnClickListener {
    final ExceptionActivity activity;

    ExceptionFinishListener(ExceptionActivity exceptionActivity) {
        this.activity = exceptionActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
