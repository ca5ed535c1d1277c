/*
 * Receives the portrait Drawable on the thread that called requestPortrait.
 */
package com.pelmevex.app.image;

import android.graphics.drawable.Drawable;

/**
 * 若已从图片缓存区读取图片，则无需注册这一回调处理
 *
 */
public interface PortraitCallback {
	public void onPortraitLoaded(Drawable drawable);
}
