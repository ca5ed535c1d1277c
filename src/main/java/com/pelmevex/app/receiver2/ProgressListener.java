package com.pelmevex.app.receiver2;

/**
 * ScrollLayout 翻页回调。
 */
public interface ProgressListener {
	void onPageChanged(int currentPage, int nextPage);
}
