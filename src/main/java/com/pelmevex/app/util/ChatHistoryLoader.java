package com.pelmevex.app.util;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pelmevex.max.db.GenericDbHelper;

/**
 * Reads one chat's stored messages (HBSMS rows of msg_type "sms", oldest first) as the row maps
 * the chat screen shows.
 */
public final class ChatHistoryLoader {
    /** "1" received, "2" sent. */
    public static final String KEY_DIRECTION = "direction";
    /** "yyyy-MM-dd HH:mm:ss". */
    public static final String KEY_TIME = "time";
    /** The message text (for a voice message its length, e.g. "3'"). */
    public static final String KEY_CONTENT = "content";
    /** ChatActivity.freeSmsKey for text, voiceSmsKey + file path for voice. */
    public static final String KEY_MEDIA = "media";
    /** The row id. */
    public static final String KEY_ID = "id";

    public List<HashMap<String, Object>> loadMessages(Context context, String chatId) {
        List<HashMap<String, Object>> messages = new ArrayList<HashMap<String, Object>>();
        Cursor cursor = null;
        try {
            cursor = new GenericDbHelper().query2("HBSMS", null, "msg_type=? and address=?",
                    new String[] { "sms", NumberFormatter.format(chatId) }, "id asc");
            while (cursor != null && cursor.moveToNext()) {
                HashMap<String, Object> item = new HashMap<String, Object>();
                item.put(KEY_DIRECTION, cursor.getString(cursor.getColumnIndex("type")));
                item.put(KEY_TIME, cursor.getString(cursor.getColumnIndex("date")));
                item.put(KEY_CONTENT, cursor.getString(cursor.getColumnIndex("body")));
                item.put(KEY_MEDIA, cursor.getString(cursor.getColumnIndex("subject")));
                item.put(KEY_ID, cursor.getString(cursor.getColumnIndex("id")));
                messages.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }
}
