/*
 * Opens the app's SQLite database at schema version 3 and hands table creation to DatabaseManager.
 */
package com.meltezo.game.controller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DatabaseHelper
    extends SQLiteOpenHelper
{

    public DatabaseHelper(Context context)
    {
        super(context, "wanke", null, 3);
    }

    public final void onCreate(SQLiteDatabase sqlitedatabase)
    {
        DatabaseManager.createTables(sqlitedatabase);
    }

    public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j)
    {
        // Upgrades drop the tables and rebuild them, so existing rows are discarded rather than
        // migrated.
        DatabaseManager.dropTables(sqlitedatabase);
        DatabaseManager.createTables(sqlitedatabase);
    }
}
