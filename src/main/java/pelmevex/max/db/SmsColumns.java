package pelmevex.max.db;

/**
 * 消息表 HBSMS 的列定义。One table holds three kinds of rows, told apart by msg_type:
 * "sms" (chat messages: address = chat id, person = name, date = "yyyy-MM-dd HH:mm:ss",
 * type = "1" received / "2" sent, subject = message kind, body = text),
 * "msg" (push notices: type = sender type, date = milliseconds) and
 * "app" (app and game push messages: service_center = category, type = type code,
 * body = "unread" / "read", date = milliseconds).
 */
public final class SmsColumns {
	public final static String[] columnNames = { "id", "msg_type", "address", "person", "date",
			"type", "subject", "body", "service_center", "url", "link_url",
			"icon_url", "image_url", "subtitle", "dateline", "message_id", "content", "summary",
			"spans" };

	public final static String[] columnTypes = { "INTEGER PRIMARY KEY AUTOINCREMENT",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "BLOB" };
}
