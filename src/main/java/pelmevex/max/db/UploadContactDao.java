/*
 * Saves and loads name and phone pairs in upload_contact_table of pelmevex.db. Each call opens the
 * database through GenericDbHelper and closes it in finally.
 */
package pelmevex.max.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmevex.app.util.ContactEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 上传到服务器的联系人数据库操作
 *
 */
public final class UploadContactDao {
	private GenericDbHelper helper;
	/**
	 * Reassigned by every method and closed when the method ends.
	 */
	private SQLiteDatabase database;

	/**
	 * 初始化联系人数据库操作类
	 * 
	 * @param context
	 */
	public UploadContactDao(Context context) {
		// Works on pelmevex.db through GenericDbHelper, not on max.db, which has its own
		// upload_contact_table.
		helper = new GenericDbHelper(context, "pelmevex.db", (byte) 0);
	}

	/**
	 * Each row becomes its own ContactEntry with one number, so a contact saved with two numbers
	 * loads as two entries. On an exception, the entries read so far are returned.
	 */
	public final List loadUploadContacts() {
		String columns[] = { "upload_contact_name", "upload_contact_phone" };
		List contacts = new ArrayList();
		try {
			database = helper.getReadableDatabase();
			Cursor cur = database.query(false, "upload_contact_table", columns,
					null, null, null, null, null, null);
			while (cur.moveToNext()) {
				ContactEntry ce = new ContactEntry();
				ce.displayName = cur.getString(cur
						.getColumnIndex("upload_contact_name"));
				ce.phoneNumbers.add(cur.getString(cur
						.getColumnIndex("upload_contact_phone")));
				contacts.add(ce);
			}
			cur.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return contacts;
	}
	
	/**
	 * 清空表
	 * @param tablename
	 */
	public final void clearTable(final String tablename) {
		// Removes every row of the named table in pelmevex.db. The name is concatenated into the
		// SQL as given.
		String sql = "delete from " + tablename;
		try {
			database = helper.getWritableDatabase();
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}

	/**
	 * Writes one row per phone number, so a contact with numbers a and b gives two rows, and a
	 * contact with no numbers gives none. An exception stops the remaining inserts without undoing
	 * earlier ones.
	 */
	public final void saveUploadContacts(List mlist) {
		try {
			database = helper.getWritableDatabase();
			ContentValues values = null;
			for (Iterator it = mlist.iterator(); it.hasNext();) {
				ContactEntry ce = (ContactEntry) it.next();
				for (Iterator it2 = ce.phoneNumbers.iterator(); it2.hasNext();) {
					values = new ContentValues();
					values.put("upload_contact_name", ce.displayName);
					String locPhone = (String) it2.next();
					values.put("upload_contact_phone", locPhone);
					database.insert("upload_contact_table", null, values);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
	}
}
