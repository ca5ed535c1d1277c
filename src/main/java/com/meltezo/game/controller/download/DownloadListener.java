package com.meltezo.game.controller.download;

/** Told of a download's progress; each call names the download by its url. */
public interface DownloadListener {

	void onDownloadComplete(String url);

	void onDownloadError(String url, int errorCode);

	/** state: 1 downloading, 3 paused. */
	void onDownloadStateChange(String url, int state);

	void onProgressUpdate(String url, long totalSize, long downloadSize);
}
