/*
 * Installs itself as the default uncaught-exception handler and, on a crash, gathers app version,
 * network, SIM, account and Build fields into deviceInfo. It then appends a report with the cause
 * chain to a log file under the app's files directory, starts ExceptionActivity and kills the
 * process. init must run first, because it sets the context and the static logDir that the log
 * writer and the size check build their paths from. The singleton is created eagerly, and
 * deviceInfo stays on it between calls.
 */
package com.pelmevex.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.pelmevex.app.ui.ExceptionActivity;

import pelmevex.max.model.AppSettings;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static String logDir;
    private static CrashHandler instance = new CrashHandler();
    private Context context;
    private Map deviceInfo = new HashMap();
    /**
     * The handler that was installed before init. It is reached only when uncaughtException
     * receives a null throwable.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    /**
     * Returns the log file name when storage reports mounted and no write exception escapes,
     * otherwise null; uncaughtException discards the value. The device-info header is added only
     * when the directory is missing or the log is past 200 KB, so it heads each fresh log.
     */
    private String writeCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        File dir = new File(logDir);
        // Device info is written when a new log is started or the old one is about to be reset
        if (!dir.exists() || getLogFileSizeKb() > 200.0f) {
            sb.append("-----手机信息----\r\n");
            for (Map.Entry entry : (Set<Map.Entry>) this.deviceInfo.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                sb.append(key + "=" + value + "\r\n");
            }
        }
        sb.append("网络类型：" + getNetworkType());
        sb.append("手机卡类型：" + NetworkUtil.getSimType(this.context));
        Logger.flush();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Date date = new Date();
        printWriter.append("\r\n\r\n----时间：" + new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(date) + "的异常-----\r\n\r\n");
        // The trace goes into the report and also to standard error.
        ex.printStackTrace(printWriter);
        ex.printStackTrace();
        Throwable throwable = ex.getCause();
        printWriter.append("\r\n");
        // Each cause in the chain is printed as its own block, followed by a line break.
        while (throwable != null) {
            throwable.printStackTrace(printWriter);
            printWriter.append("\r\n");
            throwable = throwable.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        // Nothing is written unless the external storage state is "mounted".
        if (isSdCardMounted()) {
            try {
                Log.v("NorrisInfo", dir.toString());
                // A new directory gets the file through a plain stream. An existing one is
                // appended to by seeking a RandomAccessFile to its current length.
                if (!dir.exists()) {
                    dir.mkdir();
                    FileOutputStream fos = new FileOutputStream(dir + "/ZX_CrashLog.log");
                    fos.write(sb.toString().getBytes());
                    fos.close();
                } else {
                    RandomAccessFile writeRaf = null;
                    try {
                        // Start over once the log grows past 200 KB
                        if (getLogFileSizeKb() > 200.0f) {
                            File file2 = new File(logDir + "/ZX_CrashLog.log");
                            file2.delete();
                            file2.createNewFile();
                        }
                        writeRaf = new RandomAccessFile(dir + "/ZX_CrashLog.log", "rw");
                        long fileLength = writeRaf.length();
                        writeRaf.seek(fileLength);
                        writeRaf.write(sb.toString().getBytes());
                        writeRaf.close();
                    } catch (IOException e2) {
                        System.out.println("文件写入失败--------");
                        e2.printStackTrace();
                    }
                }
                return "ZX_CrashLog.log";
            } catch (FileNotFoundException e3) {
                e3.printStackTrace();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Integer division truncates before the float conversion: 205,000 bytes gives 200, which is
     * not above 200, so a reset starts only at 205,824 bytes (201 × 1024). A missing file is
     * created empty and reports 0, and any exception also leaves 0.
     */
    private static float getLogFileSizeKb() {
        float sz = 0.0f;
        try {
            File file = new File(logDir + "/ZX_CrashLog.log");
            if (file.exists()) {
                sz = file.length() / 1024;
            } else {
                file.createNewFile();
                System.out.println("文件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sz;
    }

    /**
     * Maps NetworkUtil's codes 0 to 3 to labels; any other code gets the unknown label.
     */
    private String getNetworkType() {
        int netType = NetworkUtil.getNetworkType(this.context);
        switch (netType) {
            case 1:
                return "wifi";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 0:
                return "无网络";
            default:
                return "未知";
        }
    }

    private static synchronized boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals("mounted");
    }

    public final void init(Context ctx) {
        this.context = ctx;
        logDir = ctx.getFilesDir() + "/pelmevex/";
        // The previous handler is saved before the replacement so it can still be delegated to.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable ex) {
        // handled becomes true for every non-null throwable, so the default handler only ever
        // receives a null one.
        boolean handled = false;
        if (ex != null) {
            Context ctx = this.context;
            String versionName = "";
            int versionCode = 0;
            try {
                // The version, SIM, network and account entries are added only when package info
                // is found.
                PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 1);
                if (packageInfo != null) {
                    if (packageInfo.versionName == null) {
                        versionName = "null";
                    } else {
                        versionName = packageInfo.versionName;
                    }
                    versionCode = packageInfo.versionCode;
                    this.deviceInfo.put("versionName", versionName);
                    this.deviceInfo.put("versionCode", new StringBuilder().append(versionCode).toString());
                    this.deviceInfo.put("手机卡类型", NetworkUtil.getSimType(this.context));
                    this.deviceInfo.put("网络类型", getNetworkType());
                    String accountId = AppSettings.getAccountName();
                    String accountMobile = AppSettings.getPhoneNumber();
                    this.deviceInfo.put("账号", accountId);
                    this.deviceInfo.put("手机号", accountMobile);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Reads every declared field of Build by reflection; the "" argument is ignored for
            // static fields. Each value is stored under the field name, replacing the previous
            // crash's entry.
            Field[] fields = Build.class.getDeclaredFields();
            int count = fields.length;
            for (int i = 0; i < count; i++) {
                Field field = fields[i];
                try {
                    field.setAccessible(true);
                    this.deviceInfo.put(field.getName(), field.get("").toString());
                    Log.d("NorrisInfo", field.getName() + ":" + field.get(""));
                } catch (IllegalArgumentException e2) {
                    e2.printStackTrace();
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                }
            }
            // The log is written synchronously before the activity is started.
            writeCrashLog(ex);
            // The log is shown by ExceptionActivity, in a task of its own.
            this.context.startActivity(new Intent(this.context, ExceptionActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            handled = true;
        }
        if (handled || this.defaultHandler == null) {
            try {
                // Waits one second, then kills the process and exits with status 1. This happens
                // even when no default handler exists.
                Thread.sleep(1000L);
            } catch (InterruptedException e4) {
                e4.printStackTrace();
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
            return;
        }
        this.defaultHandler.uncaughtException(thread, ex);
    }
}
