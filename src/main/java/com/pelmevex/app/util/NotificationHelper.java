package com.pelmevex.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.pelmevex.app.R;
import com.pelmevex.app.ui.activity.ChatActivity;

import pelmevex.max.model.AppSettings;

/**
 * IM helpers: chat notifications, account and jid conversion, and the client tag sent with the
 * presence.
 */
public final class NotificationHelper {
    private static final String CHANNEL_ID = "chat";

    /**
     * Shows a chat notification whose id is account.hashCode(), the id ChatActivity cancels.
     * Tapping it opens the chat with the account as "ChatId".
     */
    public static void showNotification(Context context, String account, String body, Uri uri, String title) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "chat", NotificationManager.IMPORTANCE_DEFAULT));
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("ChatId", account);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int id = account == null ? 0 : account.hashCode();
        PendingIntent pi = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.zx_logo)
                .setContentTitle(title)
                .setContentText(body)
                .setTicker(body)
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build();
        nm.notify(id, notification);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    /**
     * "1234567890@im.host/resource" gives "1234567890". A value without "@" or "/" is returned
     * unchanged, and null gives "".
     */
    public static String parseNumber(String jid) {
        if (jid == null) {
            return "";
        }
        String account = jid;
        int slash = account.indexOf('/');
        if (slash >= 0) {
            account = account.substring(0, slash);
        }
        int at = account.indexOf('@');
        if (at >= 0) {
            account = account.substring(0, at);
        }
        return account;
    }

    /**
     * "1234567890" gives "1234567890@" + the IM host. A value that already holds "@" is returned
     * unchanged.
     */
    public static String toJid(String account) {
        if (account == null || account.indexOf('@') >= 0) {
            return account;
        }
        return account + AppSettings.getImMention();
    }

    public static String getClientTag() {
        return "android";
    }

    /**
     * True for an 11-digit mainland mobile number (1[3-9]xxxxxxxxx) after NumberFormatter.format.
     */
    public static boolean isMobileNumber(String number) {
        return NumberFormatter.format(number).matches("1[3-9]\\d{9}");
    }
}
