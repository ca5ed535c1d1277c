package com.pelmevex.app.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a recorded voice file (the request body is the file's bytes) to the upload URL and hands
 * the server's answer to the callback.
 */
public final class VoiceUploadThread extends Thread {
    private final VoiceSendCallback callback;
    private final File file;
    private final String url;

    public VoiceUploadThread(VoiceSendCallback callback, File file, String url) {
        this.callback = callback;
        this.file = file;
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode((int) file.length());
            OutputStream out = conn.getOutputStream();
            byte[] buf = new byte[4096];
            int n;
            try {
                InputStream in = new FileInputStream(file);
                try {
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    in.close();
                }
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                callback.onUploadFailed();
                return;
            }
            InputStream response = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((n = response.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            response.close();
            callback.onUploaded(bos.toString("UTF-8").trim());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onUploadFailed();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
