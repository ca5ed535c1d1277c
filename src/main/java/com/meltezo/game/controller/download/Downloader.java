package com.meltezo.game.controller.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into dir/fileName, going on from the bytes already there (HTTP Range), and
 * reports the bytes done to a ProgressListener. DownloadTask asks for one thread, and one
 * connection is used.
 */
public class Downloader {

	private final String url;
	private final File file;
	private final int threadCount;
	private int fileSize = -1;
	private volatile boolean stopped;

	public Downloader(Context context, String url, File dir, int threadCount, String fileName) {
		this.url = url;
		this.threadCount = threadCount;
		dir.mkdirs();
		this.file = new File(dir, fileName);
	}

	private HttpURLConnection open(long from) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		if (from > 0) {
			conn.setRequestProperty("Range", "bytes=" + from + "-");
		}
		return conn;
	}

	/** The file's size from the server; throws when it can't be had. */
	public int getFileSize() throws IOException {
		if (fileSize < 0) {
			HttpURLConnection conn = open(0);
			try {
				if (conn.getResponseCode() != 200 || conn.getContentLength() < 0) {
					throw new IOException("no file at " + url + ": " + conn.getResponseCode());
				}
				fileSize = conn.getContentLength();
			} finally {
				conn.disconnect();
			}
		}
		return fileSize;
	}

	/**
	 * Downloads the rest of the file. Returns when it is complete, when stop() was called, or when
	 * the connection broke off (the download then stays to be continued later).
	 */
	public void start(ProgressListener listener) throws IOException {
		int size = getFileSize();
		long done = file.exists() && file.length() <= size ? file.length() : 0;
		if (done == size) {
			listener.onProgress(size);
			return;
		}
		HttpURLConnection conn = open(done);
		RandomAccessFile out = null;
		try {
			if (conn.getResponseCode() == 200) {
				done = 0;
			}
			out = new RandomAccessFile(file, "rw");
			out.setLength(done);
			out.seek(done);
			InputStream in = conn.getInputStream();
			byte[] buffer = new byte[8192];
			int n;
			int lastPercent = -1;
			while (!stopped && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				int percent = (int) (done * 100 / size);
				if (percent != lastPercent || done >= size) {
					lastPercent = percent;
					listener.onProgress((int) done);
				}
			}
			in.close();
		} catch (IOException e) {
			// broken off: what is on disk is kept for the next start
		} finally {
			if (out != null) {
				out.close();
			}
			conn.disconnect();
		}
	}

	public void stop() {
		stopped = true;
	}

	public String getFilePath() {
		return file.getAbsolutePath();
	}
}
