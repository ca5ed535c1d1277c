package com.pelmevex.app.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.db.FriendDao;

/**
 * Stores the downloaded friend list in the local friend table (replacing what was there), so
 * ContactManager.loadSortedList finds it on the next start.
 */
public final class FriendListWorker implements Runnable {
    private final Context context;
    private final List friends;

    public FriendListWorker(Context context, List friends) {
        this.context = context;
        this.friends = friends;
    }

    public void run() {
        List copy;
        synchronized (friends) {
            copy = new ArrayList(friends);
        }
        FriendDao dao = new FriendDao(context);
        dao.deleteTable("friend_tables");
        dao.saveFriends(copy);
    }
}
