/*
 * Downloads one URL into a file with three threads writing disjoint byte ranges. It records each
 * range's current offset in a per-file SQLite database, so an interrupted download can resume. The
 * constructor makes a first GET to learn the size and file name, opens the DownloadDao and loads
 * saved offsets. download then seeds missing offsets, starts a DownloadThread per unfinished
 * block, and polls them, restarting any that report length -1. DownloadThreads call back through
 * addDownloaded, putPosition and saveProgress, which share the counter and offset map.
 */
package com.norvarel.jifenqiang.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 蜂起下载
 *
 */
public final class FileDownloader {

    /**
     * blockSize is the byte span given to each thread; downloaded is the running total of received
     * bytes, fed by addDownloaded.
     */
    private int              blockSize, downloaded = 0;

    private DownloadDao      dao;
    private File             file;
    private DownloadTask     taskInfo;
    private int              contentLength = 0;
    private DownloadThread[] threads;
    private URL              url;
    private String           urlString;
    private String           dbName;
    /**
     * Maps the thread number, counted from 1, to the absolute file offset that thread has reached.
     */
    private Map              positions     = new HashMap();

    private ProgressListener progressListener;
    private StatusListener statusListener;

    public FileDownloader(Context context, File folder,
            StatusListener statusListener,
            ProgressListener progressListener, DownloadTask task) {
        HttpURLConnection conn = null;
        try {
            this.statusListener = statusListener;
            this.progressListener = progressListener;
            taskInfo = task;
            urlString = task.fileName;
            // Replaced by buildUrlFromHost's result when the host string contains a colon,
            // otherwise used as parsed.
            this.url = new URL(urlString);
            URL url2 = buildUrlFromHost(url.getHost());
            if (url2 != null) {
                this.url = url2;
            }
            if (!folder.exists()) folder.mkdirs();
            // The thread count is fixed at three, and blockSize and the position keys 1 to 3
            // derive from this length.
            this.threads = new DownloadThread[3];

            conn = (HttpURLConnection) this.url.openConnection();
            conn.setConnectTimeout(6000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty(
                    "Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
            conn.setRequestProperty("Accept-Language", "zh-CN");
            conn.setRequestProperty("Referer", urlString);
            conn.setRequestProperty("Charset", "UTF-8");

            conn.setRequestProperty(
                    "User-Agent",
                    "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();
            printResponseHeader(conn);
            // Only an exact 200 proceeds; any other code sets state 4 and leaves dao and file
            // unset.
            if (conn.getResponseCode() == 200) {
                this.statusListener.onStatusChanged(taskInfo);
                this.contentLength = conn.getContentLength();
                // A missing (-1) or zero length goes to the catch below, which sets state 4.
                if (this.contentLength <= 0) { throw new RuntimeException(
                        "unknown file size "); }
                String fileName = getFileName(conn, this.url);
                // The offset database is named after the file, so each file name gets its own
                // store.
                String cacheName = fileName + ".db";
                dbName = cacheName;
                this.dao = new DownloadDao(context, cacheName);
                this.file = new File(folder, fileName);
                Map<Integer, Integer> logdata = this.dao.queryPositions(urlString);
                if (logdata.size() > 0) {
                    for (Map.Entry<Integer, Integer> entry : logdata.entrySet())
                        this.positions.put(entry.getKey(), entry.getValue());

                }
                // Integer division plus one makes three blocks cover the whole length: for 10
                // bytes blockSize is 4 and blocks start at 0, 4 and 8.
                this.blockSize = this.contentLength / this.threads.length + 1;
                // Only a full set of saved offsets is used; each thread's progress is its offset
                // minus its block start, so offsets 2, 6 and 9 with blockSize 4 sum to 2+2+1 = 5.
                if (this.positions.size() == this.threads.length) {
                    for (int i = 0; i < this.threads.length; i++) {
                        this.downloaded += (Integer) this.positions.get(i + 1)
                                - (this.blockSize * i);
                    }
                    // A sum larger than the file means the saved offsets do not fit this file, so
                    // they are dropped and the download starts over.
                    if (this.contentLength < this.downloaded) {
                        this.downloaded = 0;
                        this.positions.clear();
                    }
                    Log.i("FileDownloader", "Downloaded size: " + downloaded);
                }
            } else {
                task.state = 4;
                statusListener.onStatusChanged(taskInfo);
            }
        } catch (Exception e) {
            Log.i("FileDownloader", e.toString());
            e.printStackTrace();
            task.state = 4;
            statusListener.onStatusChanged(taskInfo);
        } finally {
            // The probe connection is released in every case; DownloadThreads open their own.
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Takes the text after the URL's last slash. Only when that is blank does it scan headers for
     * a content-disposition filename, falling back to a random UUID name ending in .tmp.
     */
    private static String getFileName(HttpURLConnection conn, URL url) {
        String filename = url.toString().substring(
                url.toString().lastIndexOf('/') + 1);
        String res = filename;
        if ((filename == null) || ("".equals(filename.trim()))) {
            String disposition;
            for (int i = 0; (disposition = conn.getHeaderField(i)) != null; i++) {
                String key = conn.getHeaderFieldKey(i);
                if (key != null && "content-disposition".equals(key
                        .toLowerCase())) {
                    // The header value is lower-cased before matching, so a name taken from it is
                    // lower case too.
                    Matcher m = Pattern.compile(".*filename=(.*)").matcher(
                            disposition.toLowerCase());
                    if (m.find()) {
                        String name = baseName(m.group(1));
                        return name != null ? name : UUID.randomUUID() + ".tmp";
                    }
                }
            }
            res = UUID.randomUUID() + ".tmp";
        }
        return res;
    }

    /**
     * Keeps the part after the last slash or backslash; returns null for an empty, "." or ".."
     * result so the caller substitutes a random name.
     */
    private static String baseName(String name) {
        String base = name.substring(Math.max(name.lastIndexOf('/'),
                name.lastIndexOf('\\')) + 1);
        String trimmed = base.trim();
        if (trimmed.isEmpty() || ".".equals(trimmed) || "..".equals(trimmed)) {
            return null;
        }
        return base;
    }

    /**
     * Returns null unless the host contains a colon; for "example.com:8080" it builds a URL with
     * the same protocol and file on host example.com, port 8080. A non-numeric part after the
     * colon throws NumberFormatException.
     */
    private URL buildUrlFromHost(String host) {
        URL url2 = null;
        if (host.indexOf(":") != -1) {
            String[] split = host.split(":");
            String protocol = this.url.getProtocol();
            String host2 = split[0];
            int port = Integer.valueOf(split[1]);
            String file = this.url.getFile();

            try {
                url2 = new URL(protocol, host2, port, file);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        }

        return url2;
    }

    /**
     * Collects every header into insertion order and logs it; a header whose key is null is logged
     * without the colon prefix.
     */
    private static void printResponseHeader(HttpURLConnection http) {
        Map<String, String> header = new LinkedHashMap<String, String>();
        for (int i = 0;; i++) {
            String mine = http.getHeaderField(i);
            if (mine == null) break;
            header.put(http.getHeaderFieldKey(i), mine);
        }
        Iterator<Map.Entry<String, String>> iter = header.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            String key = (entry.getKey() != null) ? entry.getKey() + ":" : "";
            Log.i("FileDownloader", key + entry.getValue());
        }
    }

    /**
     * 下载
     *
     * @return 下载长度
     * @throws Exception 下载失败时
     */
    public final int download() throws Exception {
        try {
            // Without a full saved set, each thread starts at its block start: with blockSize 4
            // the offsets are 1→0, 2→4, 3→8.
            if (this.positions.size() != this.threads.length) {
                this.positions.clear();
                for (int i = 0; i < this.threads.length; i++) {
                    this.positions.put(i + 1, this.blockSize * i);
                }
            }
            for (int i = 0; i < this.threads.length; i++) {

                // downLength is the bytes already written in this block; a thread starts only when
                // that is short of blockSize and its offset is still inside the file.
                int downLength = (Integer) this.positions.get(i + 1)
                        - (this.blockSize * i);
                if ((downLength < this.blockSize)
                        && ((Integer) this.positions.get(i + 1) < this.contentLength)) {
                    RandomAccessFile randOut = new RandomAccessFile(this.file,
                            "rw");
                    // Sizing the file to the full length up front lets each thread seek to its own
                    // offset.
                    if (this.contentLength > 0) randOut.setLength(this.contentLength);
                    randOut.seek((Integer) this.positions.get(i + 1));
                    this.threads[i] = new DownloadThread(this, this.url,
                            randOut, this.blockSize,
                            (Integer) this.positions.get(i + 1), i + 1,
                            taskInfo);
                    this.threads[i].setPriority(7);
                    this.threads[i].start();

                } else {
                    // A null slot marks a block with nothing left to fetch, and the polling loop
                    // skips it.
                    this.threads[i] = null;
                }
            }
            // Inserts the starting offsets so the later saveProgress updates have rows to change.
            this.dao.savePositions(this.urlString, this.positions);
            boolean notFinished = true;

            // The loop does not sleep itself; its pace comes from the progress listener, and it
            // ends when every slot is null or finished, or when the task reports pending.
            while (notFinished) {
                notFinished = false;
                for (int i = 0; i < this.threads.length; i++) {

                    if ((this.threads[i] == null)
                            || (this.threads[i].isFinished())) continue;
                    notFinished = true;

                    // 线程下载出错时从记录的位置重新开始
                    if (this.threads[i].getLength() == -1) {
                        // The restart resumes from the last offset recorded for that thread, so
                        // bytes already written are not fetched again.
                        RandomAccessFile randOut = new RandomAccessFile(
                                this.file, "rw");
                        randOut.seek((Integer) this.positions.get(i + 1));
                        this.threads[i] = new DownloadThread(this, this.url,
                                randOut, this.blockSize,
                                (Integer) this.positions.get(i + 1), i + 1,
                                taskInfo);
                        this.threads[i].setPriority(7);
                        this.threads[i].start();
                    }

                }
                if (progressListener != null) {
                    // Multiplying as long avoids int overflow: 30,000,000 bytes times 100 is
                    // 3,000,000,000, past the int range.
                    taskInfo.percent = (int) (downloaded * 100L / contentLength);
                    progressListener
                            .onProgress(downloaded, contentLength, taskInfo);
                }
                // Leaving here skips waiting for the threads; the state is then set by the byte
                // comparison below.
                if (taskInfo.isPending()) {
                    break;
                }

            }

            // Completion is judged by the byte counter, not by thread state; on equality the
            // offset database is deleted, as nothing is left to resume.
            if (downloaded == contentLength) {
                taskInfo.state = 3;
                statusListener.onStatusChanged(taskInfo);
                dao.deleteDb(dbName);
            } else {
                taskInfo.state = 2;
                statusListener.onStatusChanged(taskInfo);
            }
        } catch (Exception e) {
            Log.i("FileDownloader", e.toString());
            e.printStackTrace();
            taskInfo.state = 4;
            statusListener.onStatusChanged(taskInfo);
            throw new Exception("download failed.");
        }
        return downloaded;
    }

    /**
     * Writes the whole offset map back for this URL; synchronized on the downloader so calls from
     * several threads run one at a time.
     */
    protected final synchronized void saveProgress() {
        this.dao.updatePositions(this.urlString, this.positions);
    }

    /**
     * Called by DownloadThreads with each chunk size; synchronized because several threads add to
     * the same counter.
     */
    protected final synchronized void addDownloaded(int i) {
        FileDownloader.this.downloaded += i;
    }

    /**
     * Stores a value under a thread number in the map that saveProgress persists and download
     * reads when restarting a thread.
     */
    protected final void putPosition(int position, int blockSize) {
        this.positions.put(position, blockSize);
    }
}
