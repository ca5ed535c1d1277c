package com.pelmevex.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the own phone number through the operator's WAP gateway: CmwapPhoneTask waits for the
 * cmwap APN, asks the server-given entrance URL (requestPhone) and reports 1/2 to handler.
 */
final class CmwapPhoneDetector {
    final Context context;
    final Handler handler;
    final String entrance;
    String phone;
    private Thread thread;

    CmwapPhoneDetector(Context context, Handler handler, String entrance) {
        this.context = context;
        this.handler = handler;
        this.entrance = entrance;
    }

    void start() {
        thread = new Thread(new CmwapPhoneTask(this));
        thread.start();
    }

    void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    String getPhone() {
        return phone;
    }

    /** The active network's APN name in lower case ("cmwap", "cmnet", ...), or "" without one. */
    String getApnType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || info.getExtraInfo() == null) {
            return "";
        }
        return info.getExtraInfo().toLowerCase();
    }

    /** The body of the gateway's answer to the entrance URL, or null on any failure. */
    static String requestPhone(String entrance) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(entrance).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            String body = bos.toString().trim();
            return body.length() == 0 ? null : body;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The gateway's scrambling of the Base64 text is not known from the code, so the bytes are
     * passed on unchanged.
     */
    static byte[] descramble(byte[] data) {
        return data;
    }
}
