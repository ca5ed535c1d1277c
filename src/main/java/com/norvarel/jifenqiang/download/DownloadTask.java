/*
 * Mutable per-download progress record. A new task starts in state 2, which isPending detects and
 * which download threads treat as a stop request.
 */
package com.norvarel.jifenqiang.download;

public final class DownloadTask
{

	public DownloadTask()
	{
		state = 2;
	}

	public final boolean isPending()
	{
		return state == 2;
	}

	public Object tag;
	public int taskId;
	public String fileName;
	public int totalSize;
	public int bytesDone;
	public int percent;
	public int threadCount;
	public int state;
	public int errorCode;
	public int retryCount;
}
