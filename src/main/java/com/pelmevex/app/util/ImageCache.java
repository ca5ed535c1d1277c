package com.pelmevex.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import java.io.File;

import pelmevex.max.project.im.MaxApplication;

/**
 * Disk side of the icon cache kept by image.ImageLoader: the file of a URL is prefix + the last
 * URL segment in <sdcard>/sampleapp/images (the cache directory's images folder without a card).
 */
public final class ImageCache {

    public static String getCachePath(String url, String prefix) {
        String cachePath;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sampleapp/images";
        } else {
            cachePath = MaxApplication.getInstance().getCacheDir() + "/images";
        }
        String name = (prefix == null ? "" : prefix) + url.substring(url.lastIndexOf("/") + 1);
        return new File(cachePath, name).getAbsolutePath();
    }

    /** True for an existing, non-empty file. */
    public static boolean isCached(String path) {
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /** The decoded file, or null when it cannot be decoded. */
    public static Drawable getCachedDrawable(String path) {
        try {
            Bitmap bm = BitmapFactory.decodeFile(path);
            if (bm != null) {
                return new BitmapDrawable(MaxApplication.getInstance().getResources(), bm);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }
}
