/*
 * Singleton that runs ContactSyncTask on a new thread and fans its result messages out to
 * registered Handlers. Callers add and remove listeners, and notifyListeners gives each listener
 * its own copy of a message, since one Message instance cannot be queued on several handlers. The
 * task reads the application's friend list and the ContactManager store through the fields set in
 * the constructor.
 */
package com.pelmevex.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import pelmevex.max.project.im.MaxApplication;

import com.pelmevex.app.image.ContactManager;

public final class ContactSyncManager {
    private static ContactSyncManager instance;
    MaxApplication app;
    /**
     * Holds Handlers; null entries are skipped at dispatch.
     */
    ArrayList listeners;
    ContactManager contactStore;
    private Runnable syncTask;

    private ContactSyncManager(Context context) {
        this.listeners = new ArrayList();
        this.syncTask = new ContactSyncTask(this);
        this.contactStore = ContactManager.getInstance(context);
        this.app = MaxApplication.getInstance();
    }

    public static ContactSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactSyncManager(context);
        }
        return instance;
    }

    // 将消息复制后分发给所有监听者
    static void notifyListeners(ContactSyncManager manager, Message message) {
        if (message != null) {
            for (int i = 0; i < manager.listeners.size(); i++) {
                Handler handler = (Handler) manager.listeners.get(i);
                if (handler != null) {
                    Message handlerMsg = new Message();
                    // copyFrom copies what, the args and the obj reference, so every listener
                    // shares the same payload object.
                    handlerMsg.copyFrom(message);
                    handler.sendMessage(handlerMsg);
                }
            }
        }
    }

    public void startSync() {
        // Each call starts another thread running the same Runnable instance.
        new Thread(this.syncTask).start();
    }

    public void addListener(Handler listener) {
        this.listeners.add(listener);
    }

    public void removeListener(Handler listener) {
        this.listeners.remove(listener);
    }
}
