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
}
