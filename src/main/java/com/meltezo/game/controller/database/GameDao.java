/*
 * Reads and writes download records in the t_mygame table through SQL helpers inherited from
 * BaseDao. readGame maps one cursor row to a DownloadRecord. queryAll and findByCd run a SELECT
 * with rawQuery, map each row through readGame and close the cursor in a finally block. insert
 * binds a record's six fields as positional parameters. Read errors are logged rather than thrown,
 * so callers get partial, empty or null results instead of exceptions.
 */
package com.meltezo.game.controller.database;

import android.content.Context;
import android.database.Cursor;

import com.meltezo.game.util.SoxanLog;

import java.util.ArrayList;
import java.util.List;

public final class GameDao extends BaseDao
{
    public GameDao(Context context)
    {
        super(context);
    }

    /**
     * Looks up each column by name, so the cursor must already sit on a row of a query that
     * returns the cd, icon, name, packageName, url and downDir columns.
     */
    private static DownloadRecord readGame(Cursor cursor)
    {
        DownloadRecord downloadrecord;
        DownloadRecord downloadrecord1;
        downloadrecord1 = new DownloadRecord();
        downloadrecord1.setCd(cursor.getString(cursor.getColumnIndex("cd")));
        downloadrecord1.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
        downloadrecord1.setName(cursor.getString(cursor.getColumnIndex("name")));
        downloadrecord1.setPackageName(cursor.getString(cursor.getColumnIndex("packageName")));
        downloadrecord1.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        downloadrecord1.setDownDir(cursor.getString(cursor.getColumnIndex("downDir")));
        downloadrecord = downloadrecord1;
        return downloadrecord;
    }

    /**
     * Returns rows in the order the query yields them. If the query fails or yields no cursor, the
     * list is empty. If reading fails partway, the list holds the rows mapped so far.
     */
    public final List queryAll()
    {
        Cursor cursor = null;
        List list = new ArrayList();
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("SELECT * ");
            stringbuffer.append(" FROM t_mygame");
            cursor = rawQuery(stringbuffer.toString(), null);
            if (cursor != null)
            {
                while (cursor.moveToNext()) 
                {
                    DownloadRecord downloadrecord = readGame(cursor);
                    list.add(downloadrecord);
                }
            }
        }
        catch (Exception exception)
        {
            SoxanLog.logError(getClass(), exception);
        }
        finally
        {
            // Closing runs whether or not the query succeeded; a failure to close is only logged
            // and leaves the result unchanged.
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception exception1)
                {
                    SoxanLog.logError(getClass(), exception1);
                }
            }
        }
        return list;
    }

    /**
     * The array index of each value must match the column order in the statement. Unlike the
     * queries, this method does not catch errors from execSQL.
     */
    public final void insert(DownloadRecord downloadrecord)
    {
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("INSERT INTO t_mygame(");
        stringbuffer.append("cd,");
        stringbuffer.append("icon,");
        stringbuffer.append("name,");
        stringbuffer.append("packageName,");
        stringbuffer.append("url,");
        stringbuffer.append("downDir");
        stringbuffer.append(") values(?,?,?,?,?,?)");
        Object values[] = new Object[6];
        values[0] = downloadrecord.getCd();
        values[1] = downloadrecord.getIcon();
        values[2] = downloadrecord.getName();
        values[3] = downloadrecord.getPackageName();
        values[4] = downloadrecord.getUrl();
        values[5] = downloadrecord.getDownDir();
        execSQL(stringbuffer.toString(), values);
    }

    // Returns the last matching record; on error, whatever was read before the failure.
    public final DownloadRecord findByCd(String cd)
    {
        Cursor cursor = null;
        DownloadRecord downloadrecord = null;
        try
        {
            StringBuffer stringbuffer = new StringBuffer();
            stringbuffer.append("SELECT * ");
            stringbuffer.append(" FROM t_mygame");
            stringbuffer.append(" WHERE cd=?");
            String args[] = new String[1];
            args[0] = cd;
            cursor = rawQuery(stringbuffer.toString(), args);
            if (cursor != null)
            {
                // When several rows share the cd, each one overwrites the previous, so the last
                // row read wins. With no match, the result stays null.
                while (cursor.moveToNext())
                {
                    downloadrecord = readGame(cursor);
                }
            }
        }
        catch (Exception exception)
        {
            SoxanLog.logError(getClass(), exception);
        }
        finally
        {
            if (cursor != null)
            {
                try
                {
                    cursor.close();
                }
                catch (Exception exception1)
                {
                    SoxanLog.logError(getClass(), exception1);
                }
            }
        }
        return downloadrecord;
    }
}
