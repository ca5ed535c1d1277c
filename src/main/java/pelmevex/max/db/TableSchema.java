/*
 * Collects, by index, the name, columns, types and seed row of each table GenericDbHelper creates.
 * Only HBSystem has a seed row, and null entries are skipped.
 */
package pelmevex.max.db;

/**
 * 数据表定义：表名、列名、列类型及初始数据
 *
 */
public final class TableSchema {
	public final static String[] tableNames = { "HBSystem", "HBSMS", "HBRecord" };
	public final static String[][] columnNames = { ConfigSchema.columnNames,
			SmsColumns.columnNames, RecordProvider.columnNames };
	public final static String[][] columnTypes = { ConfigSchema.columnTypes,
			SmsColumns.columnTypes, RecordProvider.columnTypes };
	public final static String[][] defaultValues = { ConfigSchema.defaultValues, null, null, null };
	
}
