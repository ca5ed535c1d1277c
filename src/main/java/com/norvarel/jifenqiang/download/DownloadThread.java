/*
 * Downloads one block of a file fetched by several threads. The thread resumes at startPosition
 * with an open-ended HTTP Range request and writes at the file's current pointer. After each chunk
 * it reports its absolute position, saves progress and adds the byte count through the
 * FileDownloader. It stops at the block end, at end of stream, or when the task becomes pending.
 * finished marks a normal end, and a length of -1 marks an error.
 */
package com.norvarel.jifenqiang.download;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.norvarel.jifenqiang.util.Logger;

public final class DownloadThread extends Thread
{

	public DownloadThread(FileDownloader downloader, URL url, RandomAccessFile outputStream, int blockSize, int downloadPosition, int threadId, DownloadTask task)
	{
		finished = false;
		threadIndex = -1;
		bufferSize = 0x7800;
		this.task = task;
		this.url = url;
		file = outputStream;
		this.blockSize = blockSize;
		startPosition = downloadPosition;
		listener = downloader;
		threadIndex = threadId;
		// Thread ids start at 1, and block k starts at (k-1)*blockSize. Example: blockSize 1000,
		// threadId 2 and position 1300 give 300 bytes already done.
		length = downloadPosition - (threadId - 1) * blockSize;
	}

	public final boolean isFinished()
	{
		return finished;
	}

	public final long getLength()
	{
		return length;
	}

	@Override
	public final void run()
	{
		HttpClient httpClient = null;
		InputStream inStream = null;
		try{
			// A block that is already complete returns at once and leaves finished false.
			if(length>=blockSize) {
				return;
			}
			HttpGet httpGet = new HttpGet(url.toString());
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setParameter("http.connection.timeout",Integer.valueOf(5000));
			httpClient.getParams().setParameter("http.socket.timeout", Integer.valueOf(10000));
			httpGet.addHeader("RANGE", (new StringBuilder("bytes=")).append(startPosition).append("-").toString());
			HttpResponse response = httpClient.execute(httpGet);
			inStream = response.getEntity().getContent();

			// Example: blockSize above 30720 (0x7800) uses 30720, blockSize 100 or less uses 1,
			// and blockSize 5000 uses 100.
			int bufferSize = 100;
			if(blockSize > this.bufferSize)
				bufferSize = this.bufferSize;
			else if(blockSize <= 100)
				bufferSize = 1;

			byte[] buffer = new byte[bufferSize];

			Logger.infoPair("DownloadThread",
					(new StringBuilder("thread: "))
					.append(threadIndex)
					.append(" start position: ")
					.append(this.startPosition)
					.append(" start downloading").toString());

			while(length < blockSize) {
				int hasRead = inStream.read(buffer,0,bufferSize);
				if(hasRead == -1 || task.isPending()) {
					break;
				}

				file.write(buffer,0,hasRead);
				length+= hasRead;
				// Converts back to an absolute file position, the inverse of the constructor's
				// formula: with length 300 and blockSize 1000, thread 2 reports 1300.
				listener.putPosition(threadIndex, length + blockSize * (threadIndex - 1));
				listener.saveProgress();
				listener.addDownloaded(hasRead);

				// never read past the end of this thread's block
				int remaining = blockSize - length;
				// Example: with blockSize 1000, bufferSize 100 and length 950, remaining is 50, so
				// the next read asks for at most 50 bytes.
				if(remaining < bufferSize) {
					bufferSize = remaining;
				}
				if(task.isPending())
					break;
			}

			file.close();
			inStream.close();

			Logger.infoPair("DownloadThread", "thread: "+ threadIndex +" finish downloading ");
			finished = true;
			interrupt();

		}catch (Exception e) {
			// A failure sets length to -1, which getLength then reports to the caller as an error.
			length = -1;
			Logger.infoPair("DownloadThread", "thread: " + threadIndex + ":" + e);
		}finally {
			// Cleanup runs only when a client was created. After a normal run it closes the file
			// and stream a second time, and any exception from that is ignored.
			if(httpClient != null) {
				try { file.close(); } catch (Exception ignored) { }
				if(inStream != null) {
					try { inStream.close(); } catch (Exception ignored) { }
				}
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	private FileDownloader listener;
	private URL url;
	private RandomAccessFile file;
	private volatile boolean finished;
	private volatile int length;
	private int bufferSize;
	private int startPosition;
	private int blockSize;
	private int threadIndex;
	private DownloadTask task;
}
