/*
 * Stores and reads call records from two sources: the app's HBRecord table, reached through a
 * shared GenericDbHelper, and the system call log, reached through the ContentResolver. Rows from
 * both become CallRecord objects. Each carries a display number, a "yyyy-MM-dd HH:mm:ss" date
 * string, a short relative date, an epoch timestamp, a duration label and a type of 2 for table
 * rows or 1 for call-log rows. loadAllRecords merges both lists and sorts them with
 * CallRecordComparator. The save methods insert a row, put the new row id on the record and
 * broadcast it locally under "zx_add_record_action", while delete and rename act on both sources
 * for one number.
 */
package pelmevex.max.format;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog.Calls;
import android.support.v4.content.LocalBroadcastManager;

import com.pelmevex.app.util.CallRecordComparator;
import com.pelmevex.app.util.ItemLookup;
import com.pelmevex.app.util.Logger;
import com.pelmevex.app.util.NumberFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import pelmevex.max.db.GenericDbHelper;
import pelmevex.max.db.RecordProvider;
import pelmevex.max.model.CallRecord;
import pelmevex.max.project.im.MaxApplication;

public final class RecordDao {
   /**
    * Label for a zero-second duration; it is public and not final, so any code can change what
    * formatDuration returns for zero.
    */
   public static String UNANSWERED_LABEL = "未接通";
   /**
    * One helper shared by every HBRecord query, insert, update and delete in this class.
    */
   private static GenericDbHelper database = new GenericDbHelper();

   /**
    * Returns the row count reported by the helper; the id is bound as a string argument to "id=
    * ?".
    */
   public static int updatePhoneById(long id, String phone) {
      ContentValues values = new ContentValues();
      values.put("phone", phone);
      String[] args = new String[]{String.valueOf(id)};
      return database.updateRows("HBRecord", values, "id= ?", args);
   }

   /**
    * Builds an AND of equality tests, one per column, and binds the values in the same order; for
    * columns {"phone","name"} the clause is "phone=? and name=?". Returns 0 when either array is
    * null, when the lengths differ, or when the delete throws.
    */
   public static int deleteByColumns(String[] columns, String[] values) {
      int deleted = 0;
      if (columns != null && values != null) {
         if (columns.length != values.length) {
            return deleted;
         }

         try {
            String where = "";

            int i;
            // Every column but the last gets a trailing " and "; the last is appended after the
            // loop so no connector is left dangling. With two empty arrays the index -1 below
            // throws inside the try, and 0 is returned.
            for(i = 0; i < columns.length - 1; ++i) {
               String part = String.valueOf(where) + columns[i];
               where = String.valueOf(part) + "=? and ";
            }

            where = String.valueOf(where) + columns[columns.length - 1];
            where = String.valueOf(where) + "=?";
            i = database.deleteRows("HBRecord", where, values);
            return i;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      return deleted;
   }

   private static long insertRecord(CallRecord record) {
      ContentValues values = new ContentValues();
      values.put("name", record.getName());
      // The phone column is filled from location, which both save methods set to the raw number;
      // readers later reformat it for display.
      values.put("phone", record.getLocation());
      values.put("address", record.getAddress());
      values.put("date", record.getDate());
      values.put("status", Integer.valueOf(record.getStatus()));
      // field1 holds the duration in seconds that readRecords reads back; field2 keeps the
      // formatted label, and field3 to field5 are written empty.
      values.put("field1", Long.valueOf(record.getDurationSeconds()));
      values.put("field2", record.getDuration());
      values.put("field3", "");
      values.put("field4", "");
      values.put("field5", "");
      long rowId = database.insertRow("HBRecord", values);
      return rowId;
   }

   private static Cursor queryRecords(String selection, String[] selectionArgs) {
      // Rows come back newest first by the date column; a null selection returns every row.
      return database.query2("HBRecord", RecordProvider.PROJECTION, selection, selectionArgs, "date desc");
   }

   /**
    * Turns seconds into a label. 0 gives UNANSWERED_LABEL, and under 60 gives "N秒", negatives
    * included, so -1 gives "-1秒". Under an hour gives minutes and seconds, and an hour or more
    * gives an empty string. Example: 125 s is 2.083 minutes, whole part 2, and the fraction 0.083
    * times 60 rounds to 5, so the label is "2分5秒".
    */
   private static String formatDuration(long seconds) {
      String result;
      if (seconds == 0L) {
         result = UNANSWERED_LABEL;
      } else if (seconds < 60L) {
         result = String.valueOf(seconds) + "秒";
      } else if (seconds < 3600L) {
         Double minutes = (double)seconds / 60.0D;
         double fraction = minutes - (double)(new Double(minutes)).intValue();
         long wholeMinutes = (long)(minutes - fraction);
         result = String.valueOf((new StringBuilder(String.valueOf(String.valueOf(wholeMinutes)))).append("分").toString()) + String.valueOf(Math.round(fraction * 60.0D)) + "秒";
      } else {
         result = "";
      }

      return result;
   }

   /**
    * Picks a label from elapsed seconds and weekday. Under a minute and whole minutes under an
    * hour come first, then the time alone for the same weekday within a day, then yesterday or the
    * day before with the time. After that comes month and day within the same year, and otherwise
    * the full date.
    */
   public static String formatRelativeTime(Date date) {
      Date now = new Date();
      int today = now.getDay();
      int day = date.getDay();
      long elapsed = (now.getTime() - date.getTime()) / 1000L;
      String result;
      if (elapsed < 60L) {
         result = "刚刚";
      } else if (elapsed < 3600L) {
         // For 150 s elapsed, 150 % 3600 / 60 = 2, giving "2分钟前"; the modulo changes nothing here
         // because elapsed is already under 3600.
         result = String.valueOf(elapsed % 3600L / 60L) + "分钟前";
      } else if (elapsed < 86400L && today == day) {
         result = formatDate(date, "HH:mm");
      } else if (elapsed < 172800L && (today + 6) % 7 == day) {
         result = "昨天 " + formatDate(date, "HH:mm");
      } else if (elapsed < 259200L && (today + 5) % 7 == day) {
         result = "前天 " + formatDate(date, "HH:mm");
      } else if (now.getYear() == date.getYear()) {
         result = formatDate(date, "M月d日 HH:mm");
      } else {
         result = formatDate(date, "yyyy年M月d日  HH:mm");
      }

      return result;
   }

   /**
    * A new SimpleDateFormat is built on each call, using the default locale and time zone.
    */
   private static String formatDate(Date date, String pattern) {
      String formatted = (new SimpleDateFormat(pattern)).format(date);
      return formatted;
   }

   /**
    * Merges table rows and call-log rows, then sorts the combined list; on an exception it returns
    * whatever was added before it, never null.
    */
   public static ArrayList loadAllRecords(Context context) {
      ArrayList records = new ArrayList();

      try {
         List stored = readRecords(queryRecords((String)null, (String[])null));
         if (stored != null && stored.size() > 0) {
            records.addAll(stored);
         }

         List callLog = readCallLog(context);
         if (callLog != null && callLog.size() > 0) {
            records.addAll(callLog);
         }

         if (records.size() > 0) {
            Collections.sort(records, new CallRecordComparator());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return records;
   }

   /**
    * Returns null when the text does not match the pattern; the stack trace is printed and no
    * exception leaves this method.
    */
   public static Date parseDate(String text, String pattern) {
      SimpleDateFormat format = new SimpleDateFormat(pattern);
      Date date = null;

      try {
         date = format.parse(text);
      } catch (ParseException e) {
         e.printStackTrace();
      }

      return date;
   }

   /**
    * Reads every row of the cursor and closes it in the finally block, even after an exception.
    * Rows whose phone has nine characters or fewer are skipped. An exception ends the loop, and
    * the records read so far are returned.
    */
   private static List readRecords(Cursor cursor) {
      ArrayList records = new ArrayList();

      try {
         while(cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            if (phone.length() > 9) {
               CallRecord record = new CallRecord();
               // Type 2 marks records from the app table, against 1 for call-log rows.
               record.setType(2);
               record.setId(cursor.getLong(cursor.getColumnIndex("id")));
               record.setName(cursor.getString(cursor.getColumnIndex("name")));
               record.setPhone(phone);
               record.setLocation(NumberFormatter.format(phone));
               record.setAddress(cursor.getString(cursor.getColumnIndex("address")));
               String dateText = cursor.getString(cursor.getColumnIndex("date"));
               record.setDate(dateText);
               // The date column must match "yyyy-MM-dd HH:mm:ss", the same pattern the save
               // methods write.
               Date date = parseDate(dateText, "yyyy-MM-dd HH:mm:ss");
               record.setRelativeDate(formatRelativeDate(date));
               record.setTimestamp(date.getTime());
               record.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
               record.setDurationSeconds(cursor.getLong(cursor.getColumnIndex("field1")));
               String formatted = formatDuration(record.getDurationSeconds());
               String duration;
               // A stored duration of -1, as written by saveUnansweredCall, formats as "-1秒" and
               // is shown with a fixed label instead; any other value is formatted again.
               if (formatted.equals("-1秒")) {
                  duration = "省钱电话";
               } else {
                  duration = formatDuration(record.getDurationSeconds());
               }

               record.setDuration(duration);
               records.add(record);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      return records;
   }

   /**
    * Exact match on the stored phone text, newest first.
    */
   public static List findByPhone(String phone) {
      return readRecords(queryRecords("phone=?", new String[]{phone}));
   }

   /**
    * Removes the number from the system call log first, then from the app table. The first log
    * line appends a literal 0, not a count.
    */
   public static void deleteByPhone(Context context, String phone) {
      deleteCallLog(context, phone);
      StringBuilder message = new StringBuilder("delete ");
      Logger.log("HBRecordUtil", message.append(0).append(" system records for someone phone = ").append(phone).toString());
      int deleted = deleteByColumns(new String[]{"phone"}, new String[]{phone});
      message = new StringBuilder("delete ");
      Logger.log("HBRecordUtil", message.append(deleted).append(" zx records for someone phone = ").append(phone).toString());
   }

   /**
    * Sets the name on matching system call-log rows, matched on the number column, and on matching
    * app-table rows, matched on the phone column, logging each update count.
    */
   public static void renameContact(Context context, String phone, String name) {
      ContentResolver resolver = context.getContentResolver();
      String[] args = new String[]{(new StringBuilder(String.valueOf(phone))).toString()};
      ContentValues values = new ContentValues();
      values.put("name", name);
      int updated = resolver.update(Calls.CONTENT_URI, values, "number=?", args);
      StringBuilder message = new StringBuilder("update ");
      Logger.log("HBRecordUtil", message.append(updated).append(" system records").toString());
      ContentValues recordValues = new ContentValues();
      recordValues.put("name", name);
      String[] recordArgs = new String[]{phone};
      updated = database.updateRows("HBRecord", recordValues, "phone= ?", recordArgs);
      message = new StringBuilder("update ");
      Logger.log("HBRecordUtil", message.append(updated).append(" zx records").toString());
   }

   /**
    * Builds a record stamped with the current time, inserts it and broadcasts it. durationSeconds
    * is set only when connected, so an unconnected call keeps the default 0, yet the duration
    * label is still built from the given seconds.
    */
   public static void saveRecord(Context context, String phone, boolean incoming, boolean connected, long seconds) {
      CallRecord record = new CallRecord();
      String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
      record.setDate(now);
      record.setDuration(formatDuration(seconds));
      // Status codes follow the system call log: 1 for incoming answered, 3 for incoming missed and
      // 2 for outgoing.
      if (incoming) {
         record.setStatus(3);
         if (connected) {
            record.setStatus(1);
            record.setDurationSeconds(seconds);
         }
      } else {
         record.setStatus(2);
         if (connected) {
            record.setDurationSeconds(seconds);
         }
      }

      // Parsing the string just formatted gives a Date at whole-second precision, so the timestamp
      // agrees with the stored date string.
      Date date = parseDate(now, "yyyy-MM-dd HH:mm:ss");
      record.setRelativeDate(formatRelativeDate(date));
      // Location holds the raw number, which insertRecord writes to the phone column.
      record.setName(ItemLookup.resolveName(phone, context));
      record.setLocation(phone);
      record.setType(2);
      record.setTimestamp(date.getTime());
      record.setId(insertRecord(record));
      // Sent after the insert, with the new row's id.
      Intent intent = new Intent("zx_add_record_action");
      Bundle bundle = new Bundle();
      bundle.putSerializable("RECORD", record);
      intent.putExtras(bundle);
      LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
   }

   /**
    * Shorter list label than formatRelativeTime. It gives the time alone for today within a day,
    * and a bare yesterday label with no time within two days. Otherwise it gives "M/d" in the same
    * year and "yyyy/M/d" beyond it, with no day-before-yesterday case.
    */
   private static String formatRelativeDate(Date date) {
      Date now = new Date();
      int today = now.getDay();
      int day = date.getDay();
      long elapsed = (now.getTime() - date.getTime()) / 1000L;
      String result;
      if (elapsed < 86400L && today == day) {
         result = formatDate(date, "HH:mm");
      } else if (elapsed < 172800L && (today + 6) % 7 == day) {
         result = "昨天 ";
      } else if (now.getYear() == date.getYear()) {
         result = formatDate(date, "M/d");
      } else {
         result = formatDate(date, "yyyy/M/d");
      }

      return result;
   }

   /**
    * Reads the whole system call log newest first; any exception leaves the returned list empty or
    * partly filled.
    */
   private static List readCallLog(Context context) {
      ArrayList records = new ArrayList();

      try {
         ContentResolver resolver = context.getContentResolver();
         Uri uri = Calls.CONTENT_URI;
         // This column order fixes the indexes cursorToRecord reads: 0 number, 1 name, 2 type, 3
         // date, 4 duration, 5 _id.
         String[] projection = new String[]{"number", "name", "type", "date", "duration", "_id"};
         Cursor cursor = resolver.query(uri, projection, (String)null, (String[])null, "date DESC");

         addRecords(cursor, records);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return records;
   }

   /**
    * Same query as readCallLog, limited to rows whose number equals the argument exactly.
    */
   public static List findCallLogByNumber(Context context, String number) {
      ArrayList records = new ArrayList();

      try {
         ContentResolver resolver = context.getContentResolver();
         Uri uri = Calls.CONTENT_URI;
         String[] projection = new String[]{"number", "name", "type", "date", "duration", "_id"};
         String[] args = new String[]{number};
         Cursor cursor = resolver.query(uri, projection, "number=?", args, "date DESC");

         addRecords(cursor, records);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return records;
   }

   /** Adds each call-log row of the cursor as a record, then closes the cursor. */
   private static void addRecords(Cursor cursor, List records) {
      try {
         // Rows that cursorToRecord rejects come back as null and are left out.
         for(int i = 0; i < cursor.getCount(); ++i) {
            cursor.moveToPosition(i);
            CallRecord record = cursorToRecord(cursor);
            if (record != null) {
               records.add(record);
            }
         }
      } finally {
         cursor.close();
      }
   }

   /**
    * Keeps only numbers longer than nine characters with a call type of 3 or less. The type
    * becomes the status, so status codes match those saveRecord writes. The date column holds
    * epoch milliseconds as text.
    */
   private static CallRecord cursorToRecord(Cursor cursor) {
      String number = cursor.getString(0);
      CallRecord record;
      if (number.length() > 9 && cursor.getInt(2) <= 3) {
         record = new CallRecord();
         record.setPhone(number);
         record.setLocation(NumberFormatter.format(number));
         record.setName(cursor.getString(1));
         record.setStatus(cursor.getInt(2));
         // Long.parseLong throws on non-numeric date text; the cursor is still closed by
         // addRecords, and the exception reaches the catch in readCallLog or findCallLogByNumber.
         Date date = new Date(Long.parseLong(cursor.getString(3)));
         record.setDate(formatDate(date, "yyyy-MM-dd HH:mm:ss"));
         record.setRelativeDate(formatRelativeDate(date));
         record.setTimestamp(date.getTime());
         // The call-log duration is in seconds and only feeds the label; durationSeconds is not
         // set and stays 0 for these records.
         record.setDuration(formatDuration(cursor.getLong(4)));
         record.setId(cursor.getLong(5));
         record.setType(1);
      } else {
         record = null;
      }

      return record;
   }

   /**
    * Stores a placeholder outgoing record with -1 seconds and broadcasts it the same way
    * saveRecord does; the name is taken as given rather than looked up.
    */
   public static void saveUnansweredCall(String phone, String name) {
      CallRecord record = new CallRecord();
      String now = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(new Date());
      record.setDate(now);
      // formatDuration(-1) takes the under-60 branch and gives "-1秒", the value readRecords maps
      // to its fixed label.
      record.setDuration(formatDuration(-1L));
      record.setStatus(2);
      record.setDurationSeconds(-1L);
      Date date = parseDate(now, "yyyy-MM-dd HH:mm:ss");
      record.setRelativeDate(formatRelativeDate(date));
      record.setName(name);
      record.setLocation(phone);
      record.setType(2);
      record.setTimestamp(date.getTime());
      record.setId(insertRecord(record));
      Intent intent = new Intent("zx_add_record_action");
      Bundle bundle = new Bundle();
      bundle.putSerializable("RECORD", record);
      intent.putExtras(bundle);
      LocalBroadcastManager.getInstance(MaxApplication.getInstance()).sendBroadcast(intent);
   }

   /**
    * Deletes every call-log row whose number equals the argument; the resolver's row count is
    * discarded and 0 is returned.
    */
   public static int deleteCallLog(Context context, String number) {
      ContentResolver resolver = context.getContentResolver();
      String[] args = new String[]{(new StringBuilder(String.valueOf(number))).toString()};
      resolver.delete(Calls.CONTENT_URI, "number=?", args);
      return 0;
   }
}
