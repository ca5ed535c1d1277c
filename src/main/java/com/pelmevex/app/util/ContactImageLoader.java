package com.pelmevex.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pelmevex.max.db.PhoneLocator;

/**
 * Looks up a phone number's area label (PhoneLocator.locate()[0]) on a background thread and
 * reports it on the main thread. PhoneLocator also caches the label in the application.
 */
public final class ContactImageLoader {
    private static ContactImageLoader instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ContactImageLoader() {
    }

    public static synchronized ContactImageLoader getInstance() {
        if (instance == null) {
            instance = new ContactImageLoader();
        }
        return instance;
    }

    public void lookupLabel(final Context context, final String phone, final int index, final ContactRowListener listener) {
        if (phone == null) {
            return;
        }
        final Context appContext = context.getApplicationContext();
        executor.execute(new Runnable() {
            public void run() {
                String label = "";
                try {
                    label = new PhoneLocator(appContext).locate(phone)[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = label;
                mainHandler.post(new Runnable() {
                    public void run() {
                        listener.onResult(index, result, phone);
                    }
                });
            }
        });
    }
}
