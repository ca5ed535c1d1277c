package pelmevex.max.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import pelmevex.max.project.im.MaxApplication;

public final class GenericDbHelper extends SQLiteOpenHelper {

	public GenericDbHelper() {
		// Uses the application instance as context and pelmevex.db as the file.
		this(MaxApplication.getInstance(), "pelmevex.db");
	}

	private GenericDbHelper(Context context, String name) {
		// Version 3. Opening a file with an older version runs onUpgrade.
		super(context, name, null, 3);
	}

	// 最后一个参数未使用
	public GenericDbHelper(Context context, String name, byte unused) {
		// The byte argument is ignored.
		this(context, name);
	}

	/**
	 * 修改数据
	 */
	public final int updateRows(final String tableName, final ContentValues cv,
			String whereClause, String[] whereArgs) {
		int id = 0;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// Returns the number of rows changed, or 0 on failure. The database is closed
			// afterwards.
			id = db.update(tableName, cv, whereClause, whereArgs);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return id;
	}

	public final int deleteRows(final String tableName, final String whereClause,
			final String[] args) {
		int row = 0;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// The database is left open. Returns 0 on failure.
			row = db.delete(tableName, whereClause, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	public final long insertRow(final String tableName, final ContentValues cv) {
		long row = -1;
		try {
			SQLiteDatabase db = getWritableDatabase();

			// Returns the new row id, or -1 on failure. The database is left open.
			row = db.insert(tableName, null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return row;
	}

	/**
	 * 执行SQL语句
	 */
	public final Cursor rawQuery2(String sql) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// Returns null on failure. The caller must check for null and close the cursor.
			cursor = db.rawQuery(sql, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cursor;
	}

	/**
	 * Query the given table, returning a Cursor over the result set.
	 * 
	 * @param tableName
	 *            The table name to compile the query against.
	 * @param columns
	 *            A list of which columns to return. Passing null will return
	 *            all columns, which is discouraged to prevent reading data from
	 *            storage that isn't going to be used.
	 * @param selection
	 *            A filter declaring which rows to return, formatted as an SQL
	 *            WHERE clause (excluding the WHERE itself). Passing null will
	 *            return all rows for the given table.
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be replaced by the
	 *            values from selectionArgs, in order that they appear in the
	 *            selection. The values will be bound as Strings.
	 * @param sortOrder
	 *            How to order the rows, formatted as an SQL ORDER BY clause
	 *            (excluding the ORDER BY itself). Passing null will use the
	 *            default sort order, which may be unordered.
	 * @return A Cursor object, which is positioned before the first entry. Note
	 *         that Cursors are not synchronized, see the documentation for more
	 *         details.
	 */
	public final Cursor query2(String tableName, String[] columns,
			String selection, String[] selectionArgs, String sortOrder) {
		// Exceptions here reach the caller.
		SQLiteDatabase db = getReadableDatabase();

		Cursor cursor = db.query(tableName, columns, selection, selectionArgs,
				null, null, sortOrder);
		return cursor;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// This table is not in TableSchema, so onUpgrade keeps it.
		db.execSQL("create table IF NOT EXISTS upload_contact_table(upload_contact_id Integer primary key autoincrement," +
				"upload_contact_name varchar(50)," +
				"upload_contact_phone varchar(50))");
		// 生成数据表
		for (int i1 = 0; i1 < TableSchema.tableNames.length; ++i1) {

			String tempSQL = "CREATE TABLE IF NOT EXISTS "
					+ TableSchema.tableNames[i1];
			tempSQL += " ";
			tempSQL += "(";
			for (int j3 = 0; j3 < TableSchema.columnNames[i1].length; j3++) {
				tempSQL += TableSchema.columnNames[i1][j3]; // 字段名称
				tempSQL += " ";
				tempSQL += TableSchema.columnTypes[i1][j3]; // 字段类型
				tempSQL += ",";
			}
			tempSQL = tempSQL.substring(0, tempSQL.length() - 1);
			tempSQL += ")";
			db.execSQL(tempSQL);
		}

		// 生成数据
		for (int i2 = 0; i2 < TableSchema.defaultValues.length; ++i2) {
			if (TableSchema.defaultValues[i2] == null) {
				continue;
			}
			String tempSQL = "INSERT INTO " + TableSchema.tableNames[i2];
			tempSQL += " ";
			tempSQL += "(";
			String tempText = "";
			// Starts at 1 so the id is assigned automatically. The defaults must hold exactly one
			// value per remaining column, bound in order to the ? placeholders.
			for (int j4 = 1; j4 < TableSchema.columnNames[i2].length; j4++) {
				tempSQL += TableSchema.columnNames[i2][j4] + ",";
				tempText += "?" + ",";
			}
			tempSQL = tempSQL.substring(0, tempSQL.length() - 1);
			tempSQL += ")";
			tempSQL += " VALUES(";

			tempText = tempText.substring(0, tempText.length() - 1);
			tempText += ")";
			tempSQL += tempText;

			db.execSQL(tempSQL, TableSchema.defaultValues[i2]);
		}
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int olderVersion, final int newerVersion) {
		String sql = "";
		for (int i1 = 0; i1 < TableSchema.tableNames.length; ++i1) {
			// Drops only the TableSchema tables, so their data is lost. The config row then
			// returns with its default values.
			sql = "DROP TABLE IF EXISTS " + TableSchema.tableNames[i1];
			db.execSQL(sql);
		}
		this.onCreate(db);
	}
}
