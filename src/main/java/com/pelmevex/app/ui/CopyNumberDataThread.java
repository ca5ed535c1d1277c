/*
 * Copies the bundled asset NUMBER_DATA into the app's private files on a background thread, then
 * calls NumberRangeLoader.loadNumberRanges; an exception during the copy skips the load and is
 * only printed.
 */
package com.pelmevex.app.ui;

import android.content.Context;

import java.io.InputStream;
import java.io.OutputStream;

import pelmevex.max.db.NumberRangeLoader;

/**
 * 将assets中的NUMBER_DATA复制到应用目录后加载
 */
final class CopyNumberDataThread extends Thread {
    final HBMain activity;

    CopyNumberDataThread(HBMain activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            Context context = activity.getApplicationContext();
            byte[] buffer = new byte[4096];
            InputStream input = null;
            OutputStream output = null;

            input = context.getAssets().open("NUMBER_DATA");
            // Mode 0 is Context.MODE_PRIVATE, so an existing copy is overwritten rather than
            // appended to.
            output = context.openFileOutput("NUMBER_DATA", 0);
            int length;
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            input.close();
            output.flush();
            output.close();

            // Runs only after the output has been flushed and closed, so the copied file is
            // complete by then.
            NumberRangeLoader.loadNumberRanges(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.run();
    }
}
