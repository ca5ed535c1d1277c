package com.meltezo.game.controller.database;

import android.content.Context;

/** The banner ads kept in t_ad. */
public class AdDatabase extends BaseDao {

	public AdDatabase(Context context) {
		super(context);
	}

	public void clearTable(String table) {
		if ("t_ad".equals(table)) {
			execSQL("DELETE FROM t_ad", null);
		}
	}
}
