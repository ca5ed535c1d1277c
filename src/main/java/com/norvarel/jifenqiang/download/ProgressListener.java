/*
 * Receives the bytes received and the total length for a download task.
 */
package com.norvarel.jifenqiang.download;

public interface ProgressListener {

    void onProgress(long finished, long length, DownloadTask task);

}
