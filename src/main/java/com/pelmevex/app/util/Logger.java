package com.pelmevex.app.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's log wrapper. Every line goes to logcat under the tag "pelmevex" (or the given tag) and
 * is also kept in a small in-memory buffer; flush() writes that buffer out to logcat and empties
 * it (CrashHandler flushes before it writes the crash log).
 */
public final class Logger {
    private static final String TAG = "pelmevex";
    private static final int MAX_LINES = 200;
    private static final List<String> buffer = new ArrayList<String>();

    private static synchronized void keep(String line) {
        if (buffer.size() >= MAX_LINES) {
            buffer.remove(0);
        }
        buffer.add(line);
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
        keep(String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        keep(tag + ": " + message);
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
        keep(String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        keep(tag + ": " + message);
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
        keep(String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
        keep(tag + ": " + message);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
        keep(String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        keep(tag + ": " + message);
    }

    public static void verbose(String message) {
        Log.v(TAG, String.valueOf(message));
        keep(String.valueOf(message));
    }

    public static void warn(String message) {
        Log.w(TAG, String.valueOf(message));
        keep(String.valueOf(message));
    }

    public static synchronized void flush() {
        for (String line : buffer) {
            Log.i(TAG, line);
        }
        buffer.clear();
    }
}
