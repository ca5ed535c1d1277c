/*
 * Opens max.db at schema version 1 and creates the chat, upload contact and friend tables on first
 * use. On a version change, only friend_tables is dropped and recreated with the same columns, so
 * its rows are lost while chat_table and upload_contact_table keep theirs.
 */
package pelmevex.max.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelmevex.app.util.Logger;

public final class MaxDbHelper extends SQLiteOpenHelper {

	private MaxDbHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	// 最后一个参数未使用
	public MaxDbHelper(Context context, String name, byte unused) {
		// The byte argument is ignored, and every instance uses version 1.
		this(context, name);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS chat_table(c_id Integer primary key autoincrement,c_time varchar(50),c_text varchar(1024),c_is_my_chat Integer,firend_id Integer)");
		db.execSQL("create table IF NOT EXISTS upload_contact_table(upload_contact_id Integer primary key autoincrement," +
		"upload_contact_name varchar(50)," +
		"upload_contact_phone varchar(50))");

		// friend_ranking is a varchar column even though FriendDao reads it with getInt.
		db
				.execSQL("create table IF NOT EXISTS friend_tables (friend_id Integer primary key autoincrement,friend_level Integer,friend_account varchar(50),friend_name varchar(50),friend_phone varchar(50),friend_icon_url varchar(50),friend_empirical varchar(50),friend_ranking varchar(20))");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		// Logs the versions as "new -- old", for example "2 -- 1".
		Logger.log(new StringBuilder(String.valueOf(newVersion))
				.append(" -- ").append(oldVersion).toString());
		db.execSQL("DROP TABLE IF EXISTS friend_tables");
		db
				.execSQL("create table IF NOT EXISTS friend_tables (friend_id Integer primary key autoincrement,friend_level Integer,friend_account varchar(50),friend_name varchar(50),friend_phone varchar(50),friend_icon_url varchar(50),friend_empirical varchar(50),friend_ranking varchar(20))");
	}
}
