package com.pelmevex.app.util;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class FileUtil {

    /**
     * Creates an empty file prefix + time + suffix in dir. A dir starting "sdcard/" is taken
     * below the external storage directory.
     */
    public static File createFile(String prefix, String suffix, String dir) throws IOException {
        File folder;
        if (dir.startsWith("sdcard/")) {
            folder = new File(Environment.getExternalStorageDirectory(), dir.substring("sdcard/".length()));
        } else {
            folder = new File(dir);
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, prefix + System.currentTimeMillis() + suffix);
        file.createNewFile();
        return file;
    }

    /** Downloads an address into a new file of dir (named as createFile names it); null when that fails. */
    public static File download(String url, String prefix, String suffix, String dir) {
        try {
            File file = createFile(prefix, suffix, dir);
            java.io.InputStream in = new java.net.URL(url).openStream();
            try {
                java.io.OutputStream out = new java.io.FileOutputStream(file);
                try {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0;) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
