/*
 * Notified when a download task's state field changes.
 */
package com.norvarel.jifenqiang.download;

public interface StatusListener {

    void onStatusChanged(DownloadTask task);
}
