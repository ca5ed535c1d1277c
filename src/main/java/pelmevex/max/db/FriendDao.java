/*
 * Stores and reads friend entries in the friend_tables table of max.db, converting each
 * ContactEntry to a row and back. Every method opens the database through the shared helper, keeps
 * it in the database field and closes it in finally, so no connection stays open between calls.
 * Loading also derives pinyin data and an index letter for each friend.
 */
package pelmevex.max.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelmevex.app.util.ContactEntry;
import com.pelmevex.app.util.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.project.im.MaxApplication;

public final class FriendDao {

	private Context context;
	private MaxDbHelper helper;
	/**
	 * Reassigned by each method and closed in its finally block.
	 */
	private SQLiteDatabase database;

	/**
	 * 初始化好友数据库操作类
	 * 
	 * @param context
	 */
	public FriendDao(Context context) {
		this.context = context;
		// The byte argument has no effect; version 1 of max.db and its tables come from
		// MaxDbHelper.
		helper = new MaxDbHelper(context, "max.db", (byte) 0);
	}

	/**
	 * Inserts one row per ContactEntry and returns the row id of the last insert, or -1 if that
	 * insert failed; an empty list returns 0. The mapping sends signature to friend_icon_url,
	 * avatarUrl to friend_empirical and count to friend_ranking, and loadFriends reverses it.
	 */
	public final int saveFriends(List mlist) {
		int i = 0;
		try {
			database = helper.getWritableDatabase();
			for (int index = 0; index < mlist.size(); index++) {
				ContactEntry ce = (ContactEntry) mlist.get(index);
				ContentValues values = new ContentValues();
				values.put("friend_account", ce.account);
				values.put("friend_level", ce.flag);
				values.put("friend_name", ce.displayName);
				values.put("friend_phone",
						ce.phoneNumbers.size() > 0 ? (String) ce.phoneNumbers.get(0)
								: "");
				values.put("friend_icon_url", ce.signature);
				values.put("friend_empirical", ce.avatarUrl);
				// count is stored as text and read back with getInt.
				values.put("friend_ranking", ce.count + "");
				i = (int) database.insert("friend_tables", null, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return i;
	}

	/**
	 * 加载好友
	 */
	public final ArrayList loadFriends() {
		ArrayList mlist = new ArrayList();
		Cursor c = null;
		try {
			database = helper.getReadableDatabase();
			c = database.rawQuery("SELECT * " + " FROM friend_tables",
					null);
			while (c.moveToNext()) {
				ContactEntry ce = new ContactEntry();
				ce.account = c.getString(c.getColumnIndex("friend_account"));
				ce.signature = c.getString(c.getColumnIndex("friend_icon_url"));
				ce.flag = c.getInt(c.getColumnIndex("friend_level"));
				ce.avatarUrl = c.getString(c.getColumnIndex("friend_empirical"));
				ce.count = c.getInt(c.getColumnIndex("friend_ranking"));
				ce.displayName = c.getString(c.getColumnIndex("friend_name"));
				String temp = c.getString(c.getColumnIndex("friend_phone"));
				// As a side effect, every loaded friend's display name is registered in the
				// application's accountNameMap under its account.
				MaxApplication.getInstance().accountNameMap.put(ce.account, ce.displayName);
				if (temp != null && !"".equals(temp))
					ce.phoneNumbers.add(temp);
				// Given a pinyin array such as {"zhang", "san"}, the nickname becomes "z". It is
				// "#" when isNotLetter holds for the name or the first syllable is empty, and it
				// stays unset, like accountList, when the array is null.
				ce.phoneList = PinyinHelper
						.toPinyinArray(ce.displayName);
				if (ce.phoneList != null) {
					ce.accountList = PinyinHelper.joinPinyin(ce.phoneList);
					if (!PinyinHelper.isNotLetter(ce.displayName)) {
						if (ce.phoneList.length > 0
								&& ce.phoneList[0].toCharArray().length > 0)
							ce.nickname = ce.phoneList[0].charAt(0) + "";
						else
							ce.nickname = "#";
					} else {
						ce.nickname = "#";
					}
				}
				mlist.add(ce);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
			if (database != null) {
				database.close();
			}
		}
		// On an exception, the friends read before it are still returned.
		return mlist;
	}

	/**
	 * 清空好友
	 * 
	 * @param str
	 */
	public final void deleteTable(String str) {
		// Deletes every row of the named table in max.db; the name goes into the SQL unchanged.
		String sql = "delete from " + str;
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
	 * 删除好友
	 * 
	 * @param account
	 */
	public final int deleteFriend(String account) {
		// Returns the number of rows removed, or 0 when none match or the delete fails.
		int rows = 0;
		try {
			database = helper.getWritableDatabase();
			rows = database.delete("friend_tables", "friend_account=?",
					new String[] { account });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (database != null) {
				database.close();
			}
		}
		return rows;
	}
}
