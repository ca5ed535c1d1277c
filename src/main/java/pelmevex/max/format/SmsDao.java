package pelmevex.max.format;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pelmevex.max.db.GenericDbHelper;
import pelmevex.max.model.RecordBean;
import pelmevex.max.model2.PushMessage;
import pelmevex.max.model2.PushNotice;
import pelmevex.max.model2.Span;

/**
 * DAO of the message table HBSMS (columns in SmsColumns): chat messages ("sms"), push notices
 * ("msg") and app/game push messages ("app").
 */
public final class SmsDao {
	private static final String TABLE = "HBSMS";
	private static final String SMS = "sms";
	private static final String MSG = "msg";
	private static final String APP = "app";
	private static GenericDbHelper database;

	private static synchronized GenericDbHelper db() {
		if (database == null) {
			database = new GenericDbHelper();
		}
		return database;
	}

	/**
	 * Deletes the rows whose columns equal the values, e.g. {"address","msg_type"} and
	 * {phone,"sms"}. Arrays of different length delete nothing.
	 */
	public static int deleteWhere(String[] columns, String[] values) {
		if (columns == null || values == null || columns.length == 0 || columns.length != values.length) {
			return 0;
		}
		StringBuilder where = new StringBuilder();
		for (int i = 0; i < columns.length; i++) {
			if (i > 0) {
				where.append(" and ");
			}
			where.append(columns[i]).append("=?");
		}
		return db().deleteRows(TABLE, where.toString(), values);
	}

	/** Stores a chat message; serverType "1" received, "2" sent. Returns the row id. */
	public static long insertSms(RecordBean record, String serverType) {
		ContentValues values = new ContentValues();
		values.put("msg_type", SMS);
		values.put("address", record.getPhone());
		values.put("person", record.getLocation());
		values.put("date", record.getAddress());
		values.put("type", serverType);
		values.put("subject", record.getNote());
		values.put("body", record.getLabel());
		return db().insertRow(TABLE, values);
	}

	/** Stores a push notice. */
	public static long insertMsgMessage(PushNotice notice) {
		ContentValues values = new ContentValues();
		values.put("msg_type", MSG);
		values.put("type", notice.getSender());
		values.put("date", notice.getDate() != null ? String.valueOf(notice.getDate().getTime()) : null);
		values.put("subject", notice.getTitle());
		values.put("url", notice.getUrl());
		values.put("link_url", notice.getLinkUrl());
		values.put("icon_url", notice.getIconUrl());
		values.put("subtitle", notice.getSubtitle());
		values.put("dateline", notice.getDateline());
		values.put("spans", toBytes(notice.getSpans()));
		return db().insertRow(TABLE, values);
	}

	/** Stores an app/game push message, unread. */
	public static long insertAppMessage(PushMessage message) {
		ContentValues values = new ContentValues();
		values.put("msg_type", APP);
		// the push's type ("sign", "share", ...), which NotifyRequest keeps as the message id and
		// markReadByServiceCenter looks for
		values.put("service_center", message.getMessageId());
		values.put("type", message.getTypeCode());
		values.put("address", message.getSender());
		values.put("message_id", message.getMessageId());
		values.put("date", message.getDate() != null ? String.valueOf(message.getDate().getTime()) : null);
		values.put("subject", message.getTitle());
		values.put("subtitle", message.getSubtitle());
		values.put("body", message.getBody());
		values.put("url", message.getUrl());
		values.put("link_url", message.getLinkUrl());
		values.put("image_url", message.getImageUrl());
		values.put("content", message.getContent());
		values.put("summary", message.getSummary());
		values.put("spans", toBytes(message.getSpans()));
		return db().insertRow(TABLE, values);
	}

	/** Marks the app messages of one category ("sign", "share", "lottery", "friendTrands") read. */
	public static int markReadByServiceCenter(String category) {
		ContentValues values = new ContentValues();
		values.put("body", "read");
		return db().updateRows(TABLE, values, "msg_type=? and service_center=?",
				new String[] { APP, category });
	}

	/** Marks one app message (its row id, PushMessage.getCount()) read. */
	public static int markRead(int id) {
		ContentValues values = new ContentValues();
		values.put("body", "read");
		return db().updateRows(TABLE, values, "id=?", new String[] { String.valueOf(id) });
	}

	/** The notices of one sender type, oldest first. */
	public static List queryMsgByType(String type) {
		return readNotices("msg_type=? and type=?", new String[] { MSG, type }, "id asc");
	}

	/** The newest notice of each sender type, newest first. */
	public static List queryMsgGroups() {
		return readNotices("id in (select max(id) from " + TABLE + " where msg_type=? group by type)",
				new String[] { MSG }, "id desc");
	}

	/** The newest chat message of each chat, newest first. */
	public static List querySmsGroups(Context context) {
		return readRows("id in (select max(id) from " + TABLE + " where msg_type=? group by address)",
				new String[] { SMS }, "id desc", cursor -> {
					RecordBean record = new RecordBean();
					record.setPhone(string(cursor, "address"));
					record.setLocation(string(cursor, "person"));
					record.setAddress(string(cursor, "date"));
					record.setNote(string(cursor, "subject"));
					record.setLabel(string(cursor, "body"));
					return record;
				});
	}

	/** All app/game messages, newest first. */
	public static List queryAppwallMessages() {
		return readAppMessages("msg_type=?", new String[] { APP });
	}

	/** The unread app/game messages, newest first. */
	public static List queryUnreadAppwall() {
		return readAppMessages("msg_type=? and body=?", new String[] { APP, "unread" });
	}

	private static List readNotices(String selection, String[] args, String order) {
		return readRows(selection, args, order, cursor -> {
			PushNotice notice = new PushNotice();
			notice.setSender(string(cursor, "type"));
			notice.setDate(date(cursor));
			notice.setTitle(string(cursor, "subject"));
			notice.setUrl(string(cursor, "url"));
			notice.setLinkUrl(string(cursor, "link_url"));
			notice.setIconUrl(string(cursor, "icon_url"));
			notice.setSubtitle(string(cursor, "subtitle"));
			notice.setDateline(string(cursor, "dateline"));
			for (Object span : fromBytes(cursor.getBlob(cursor.getColumnIndex("spans")))) {
				notice.addSpan((Span) span);
			}
			return notice;
		});
	}

	private static List readAppMessages(String selection, String[] args) {
		return readRows(selection, args, "id desc", cursor -> {
			PushMessage message = new PushMessage();
			// the row id identifies the message (ActionMessagesActivity keeps it via getCount)
			message.setCount(cursor.getInt(cursor.getColumnIndex("id")));
			message.setTypeCode(string(cursor, "type"));
			message.setCategory(string(cursor, "service_center"));
			message.setSender(string(cursor, "address"));
			message.setMessageId(string(cursor, "message_id"));
			message.setDate(date(cursor));
			message.setTitle(string(cursor, "subject"));
			message.setSubtitle(string(cursor, "subtitle"));
			message.setBody(string(cursor, "body"));
			message.setUrl(string(cursor, "url"));
			message.setLinkUrl(string(cursor, "link_url"));
			message.setImageUrl(string(cursor, "image_url"));
			message.setContent(string(cursor, "content"));
			message.setSummary(string(cursor, "summary"));
			for (Object span : fromBytes(cursor.getBlob(cursor.getColumnIndex("spans")))) {
				message.addSpan((Span) span);
			}
			return message;
		});
	}

	/** Makes one object of each row of the query; a query that fails keeps the rows read before. */
	private static List readRows(String selection, String[] args, String order, RowReader reader) {
		List list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = db().query2(TABLE, null, selection, args, order);
			while (cursor != null && cursor.moveToNext()) {
				list.add(reader.read(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private interface RowReader {
		Object read(Cursor cursor) throws Exception;
	}

	private static String string(Cursor cursor, String column) {
		return cursor.getString(cursor.getColumnIndex(column));
	}

	private static Date date(Cursor cursor) {
		String millis = string(cursor, "date");
		try {
			return new Date(Long.parseLong(millis));
		} catch (Exception e) {
			return new Date(0);
		}
	}

	private static byte[] toBytes(List spans) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(new ArrayList(spans));
			out.close();
			return bytes.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static List fromBytes(byte[] data) {
		if (data == null) {
			return new ArrayList();
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
			List spans = (List) in.readObject();
			in.close();
			return spans;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList();
		}
	}
}
