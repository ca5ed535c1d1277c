/*
 * Persists per-thread download offsets in a SQLite table named filedown, keyed by download URL and
 * thread id, through a helper opened on the database name given at construction. Each row method
 * opens its own database handle and closes it before returning. The three row methods are
 * synchronized on the instance, so download threads sharing one DAO do not interleave on the
 * helper. savePositions inserts the starting rows, updatePositions rewrites their offsets and
 * queryPositions reads them back to resume; deleteDb drops the whole database.
 */
package com.norvarel.jifenqiang.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 下载记录操作类
 */
public final class DownloadDao {

    /**
     * Kept only so deleteDb can reach Context.deleteDatabase.
     */
    private Context          context;
    private DownloadDbHelper dbHelper;

    public DownloadDao(Context context, String dbName) {
        this.dbHelper = new DownloadDbHelper(context, dbName);
        this.context = context;
    }

    /**
     * Returns a thread-id-to-offset map for the URL; an unknown URL gives an empty map, and if two
     * rows share a thread id the last one read wins.
     */
    public final synchronized Map queryPositions(String downUrl) {
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor cursor = database
                .rawQuery(
                        "select threadid, position from filedown where downpath=?",
                        new String[] { downUrl });
        Map<Integer, Integer> data = new HashMap<>();
        while (cursor.moveToNext()) {
            data.put(cursor.getInt(0), cursor.getInt(1));
        }
        cursor.close();
        database.close();
        return data;
    }

    /**
     * Inserts one row per map entry inside a single transaction, so a batch lands completely or
     * not at all.
     */
    public final synchronized void savePositions(String downUrl, Map map) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (Iterator iterator = map.entrySet().iterator(); iterator
                    .hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                database.execSQL(
                        "insert into filedown(downpath, threadid, position) values(?,?,?)",
                        new Object[] { downUrl, entry.getKey(),
                                entry.getValue() });
            }
            // Reached only after every insert succeeded; an exception skips it and endTransaction
            // then rolls the batch back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        database.close();
    }

    public final void deleteDb(String dbname) {
        context.deleteDatabase(dbname);
    }

    /**
     * Changes only rows that already exist, which is why savePositions must have run first for
     * this URL; an entry with no matching row updates nothing.
     */
    public final synchronized void updatePositions(String downUrl, Map map) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (Iterator iterator = map.entrySet().iterator(); iterator
                    .hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                database.execSQL(
                        "UPDATE FILEDOWN SET POSITION=? WHERE DOWNPATH=? AND THREADID=?",
                        new Object[] { entry.getValue(), downUrl,
                                entry.getKey() });
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
      database.close();
    }

}
