package com.meltezo.game.controller.database;

import android.database.sqlite.SQLiteDatabase;

/** The tables of database "wanke". */
public final class DatabaseManager {

	private static final String[] TABLES = { "t_mygame", "t_download_info", "t_ad", "t_game_cache" };

	public static void createTables(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS t_mygame(id INTEGER PRIMARY KEY AUTOINCREMENT, cd TEXT, icon TEXT,"
				+ " name TEXT, packageName TEXT, url TEXT, downDir TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_download_info(id INTEGER PRIMARY KEY AUTOINCREMENT, appCd TEXT,"
				+ " name TEXT, url TEXT, packageName TEXT, icon TEXT, savePath TEXT, state INTEGER DEFAULT 0,"
				+ " type INTEGER DEFAULT 1, reportstate TEXT, isDouble INTEGER DEFAULT 0, createTime INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_ad(id INTEGER PRIMARY KEY AUTOINCREMENT, desc TEXT, give TEXT,"
				+ " img TEXT, objcd TEXT, type INTEGER, unit TEXT, url TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS t_game_cache(id INTEGER PRIMARY KEY AUTOINCREMENT, cd TEXT, icon TEXT,"
				+ " name TEXT, score TEXT, size TEXT, give TEXT, unit TEXT, recommend TEXT, type TEXT, url TEXT,"
				+ " packageName TEXT, logo TEXT, recommendType INTEGER, place INTEGER, valid INTEGER)");
	}

	public static void dropTables(SQLiteDatabase db) {
		for (int i = 0; i < TABLES.length; i++) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLES[i]);
		}
	}
}
