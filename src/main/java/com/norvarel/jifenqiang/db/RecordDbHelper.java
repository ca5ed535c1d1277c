/*
 * SQLite store for app records in one RECORD table. saveRecord inserts a row per AppInfo, and
 * loadRecords reads every row back into AppInfo objects. deleteRecord and markInstalled act on all
 * rows sharing an app id (sid). Each method opens its own database handle and closes it before
 * returning.
 */
package com.norvarel.jifenqiang.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvarel.jifenqiang.model.AppInfo;

import java.util.ArrayList;

public final class RecordDbHelper extends SQLiteOpenHelper {
   public RecordDbHelper(Context context) {
      // Schema version 1; onUpgrade does nothing, so raising the version would leave the existing
      // table untouched.
      super(context, "jifenqiang.db", null, 1);
   }

   public static boolean deleteDatabase(Context context) {
      return context.deleteDatabase("jifenqiang.db");
   }

   public final ArrayList loadRecords() {
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.query("RECORD", (String[])null, (String)null, (String[])null, (String)null, (String)null, (String)null);
      ArrayList records = new ArrayList();

      while(cursor.moveToNext()) {
         AppInfo record = new AppInfo();
         // Indexes follow the column order in onCreate (0 _id, 1 package, 2 sid, 3 state, 4
         // adType, 5 tskid, 6 bid, 7 currId, 8 adZone), so moving a column breaks this mapping.
         record.appId = cursor.getInt(2);
         record.packageName = cursor.getString(1);
         record.type = cursor.getInt(3);
         record.adType = cursor.getInt(4);
         record.taskId = cursor.getInt(5);
         record.bid = cursor.getInt(6);
         record.currId = cursor.getInt(7);
         record.adZone = cursor.getInt(8);
         records.add(record);
      }

      cursor.close();
      db.close();
      return records;
   }

   public final boolean deleteRecord(int sid) {
      SQLiteDatabase db = this.getReadableDatabase();
      // True if at least one row had this sid; several rows may share it, since duplicates are not
      // prevented.
      int deleted = db.delete("RECORD", "sid=?", new String[]{String.valueOf(sid)});
      boolean removed;
      if(deleted > 0) {
         removed = true;
      } else {
         removed = false;
      }

      db.close();
      return removed;
   }

   public final void markInstalled(int sid) {
      SQLiteDatabase db = this.getWritableDatabase();
      db.beginTransaction();

      try {
         // sid is an int, so the concatenated SQL can only contain digits and a sign.
         String sql = "update RECORD set state=2 where sid=" + sid;
         db.execSQL(sql);
         db.setTransactionSuccessful();
      } finally {
         db.endTransaction();
      }

      db.close();
   }

   public final void onCreate(SQLiteDatabase db) {
      // IF NOT EXISTS makes a repeat run leave an existing table as is.
      String sql = "CREATE TABLE IF NOT EXISTS RECORD" + "(" + "_id integer primary key autoincrement, " + "package varchar(100), " + "sid integer," + "state integer," + "adType integer," + "tskid integer," + "bid integer," + "currId integer," + "adZone integer" + ")";
      db.execSQL(sql);
   }

   public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
   }

   /**
    * Inserts a new row on each call without checking for an existing sid, so saving the same app
    * twice gives two rows.
    */
   public final void saveRecord(AppInfo record) {
      SQLiteDatabase db = this.getWritableDatabase();
      ContentValues values = new ContentValues();
      Integer sid = Integer.valueOf(record.appId);
      values.put("sid", sid);
      values.put("package", record.packageName);
      Integer state = Integer.valueOf(record.type);
      values.put("state", state);
      Integer adType = Integer.valueOf(record.adType);
      values.put("adType", adType);
      Integer taskId = Integer.valueOf(record.taskId);
      values.put("tskid", taskId);
      Integer bid = Integer.valueOf(record.bid);
      values.put("bid", bid);
      Integer currId = Integer.valueOf(record.currId);
      values.put("currId", currId);
      Integer adZone = Integer.valueOf(record.adZone);
      values.put("adZone", adZone);
      db.insert("RECORD", (String)null, values);
      db.close();
   }
}
