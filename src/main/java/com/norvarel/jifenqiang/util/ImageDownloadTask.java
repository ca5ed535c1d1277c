package com.norvarel.jifenqiang.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image to its cache file and shows it in the view tagged with its url.
 * Parameters: url, "file", "image_file", cache file path.
 */
final class ImageDownloadTask extends AsyncTask<String, Void, Bitmap> {
    private final Context context;
    private final View view;
    private String url;

    ImageDownloadTask(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        url = params[0];
        String path = params[3];
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = null;
            FileOutputStream out = null;
            try {
                in = conn.getInputStream();
                out = new FileOutputStream(file);
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
            }
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            Logger.debug("image download failed: " + url + " " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        ImageLoader.getInstance(context);
        ImageLoader.cacheBitmap(url, bitmap);
        View target = view.findViewWithTag(url);
        if (target instanceof ImageView) {
            ((ImageView) target).setImageBitmap(bitmap);
        }
    }
}
