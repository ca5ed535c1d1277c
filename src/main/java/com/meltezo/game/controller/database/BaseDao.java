package com.meltezo.game.controller.database;

import android.content.Context;
import android.database.Cursor;

/** Access to the game centre's database "wanke" (DatabaseHelper). */
public class BaseDao {

	private static DatabaseHelper helper;

	public BaseDao(Context context) {
		synchronized (BaseDao.class) {
			if (helper == null) {
				helper = new DatabaseHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
			}
		}
	}

	public Cursor rawQuery(String sql, String[] args) {
		return helper.getReadableDatabase().rawQuery(sql, args);
	}

	public void execSQL(String sql, Object[] args) {
		helper.getWritableDatabase().execSQL(sql, args != null ? args : new Object[0]);
	}
}
