package pelmevex.max.format;

import android.content.ContentValues;
import android.database.Cursor;

import pelmevex.max.db.GenericDbHelper;

/**
 * The one-row app configuration table HBSystem (columns in ConfigSchema): static get/set of its
 * values. A missing row or a NULL value reads as "".
 */
public final class SystemStore {
	private static final String TABLE = "HBSystem";
	private static GenericDbHelper database;

	private static synchronized GenericDbHelper db() {
		if (database == null) {
			database = new GenericDbHelper();
		}
		return database;
	}

	private static synchronized String get(String column) {
		String value = null;
		Cursor cursor = null;
		try {
			cursor = db().query2(TABLE, new String[] { column }, null, null, "id");
			if (cursor != null && cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value != null ? value : "";
	}

	private static synchronized void set(String column, String value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		db().updateRows(TABLE, values, null, null);
	}

	public static String getRunTimes() {
		return get("runTimes");
	}

	public static void setRunTimes(String value) {
		set("runTimes", value);
	}

	public static String getAccount() {
		return get("account");
	}

	public static void setAccount(String value) {
		set("account", value);
	}

	public static String getPassword() {
		return get("password");
	}

	public static void setPassword(String value) {
		set("password", value);
	}

	public static String getNickname() {
		return get("nickname");
	}

	public static void setNickname(String value) {
		set("nickname", value);
	}

	public static String getUserLevel() {
		return get("userlevel");
	}

	public static void setUserLevel(String value) {
		set("userlevel", value);
	}

	public static String getUserPhone() {
		return get("userPhone");
	}

	public static void setUserPhone(String value) {
		set("userPhone", value);
	}

	public static String getVoipAddress() {
		return get("voipAddress");
	}

	public static void setVoipAddress(String value) {
		set("voipAddress", value);
	}

	public static String getFlag() {
		return get("f");
	}

	public static void setFlag(String value) {
		set("f", value);
	}

	public static String getTelecomCmwapDomain() {
		return get("telecomCmwapdomain");
	}

	public static void setTelecomCmwapDomain(String value) {
		set("telecomCmwapdomain", value);
	}
}
