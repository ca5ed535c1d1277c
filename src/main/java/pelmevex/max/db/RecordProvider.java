package pelmevex.max.db;

/**
 * 通话记录表 HBRecord 的列定义
 */
public final class RecordProvider {
	/**
	 * field1 holds the duration in seconds, field2 its text; field3..field5 are spare.
	 */
	public final static String[] columnNames = { "id", "name", "phone", "address", "date",
			"status", "field1", "field2", "field3", "field4", "field5" };

	public final static String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "INTEGER", "INTEGER", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR" };

	/** The columns RecordDao reads. */
	public final static String[] PROJECTION = columnNames;
}
