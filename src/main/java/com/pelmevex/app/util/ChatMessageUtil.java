/*
 * Converts IM messages into chat-list items, keeps each address's history in the application's
 * chat map, records every item through ChatActivity.saveSmsRecord, and sends outgoing messages
 * over the IM service. buildChatItem parses the message body as JSON: an audioFileUrl key gives a
 * MediaMessage backed by a downloaded voice file, and a msgTxt key gives a TextMessage.
 * appendChatMessage seeds a new conversation with a system message before adding the item.
 * sendChatMessage reuses an open chat for the recipient or creates one.
 */
package com.pelmevex.app.util;

import android.content.Context;
import android.net.Uri;
import android.os.RemoteException;

import com.pelmevex.app.R;
import com.pelmevex.app.model.BaseMessage;
import com.pelmevex.app.model.MediaMessage;
import com.pelmevex.app.model.TextMessage;
import com.pelmevex.app.ui.activity.ChatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import pelmevex.max.project.im.MaxApplication;
import pelmevex.max.project.im.service.Contact;
import pelmevex.max.project.im.service.Message;
import pelmevex.max.project.im.service.ipc.ImConnectionService;
import pelmevex.max.project.im.service.ipc.ImServiceHolder;
import pelmevex.max.project.im.service.ipc.IXmppListener;
import pelmevex.max.project.im.service.ipc.MessageListener;
import pelmevex.max.project.im.service.ipc.Roster;

public final class ChatMessageUtil {

    public static BaseMessage buildChatItem(ImConnectionService connection, Message message) throws RemoteException, JSONException {
        Uri avatar = connection.getParticipant().getUri();
        String nickname = connection.getParticipant().getName();
        String content = message.getBody().toString();
        // The body must be a JSON object; a parse failure reaches the caller as JSONException.
        JSONObject json = new JSONObject(content);
        BaseMessage chatItem = null;
        // audioFileUrl is checked first, so a body holding both keys becomes a media item.
        if (json.has("audioFileUrl")) {
            String url = json.getString("audioFileUrl");
            chatItem = new MediaMessage(nickname, url, avatar);
            // the voice is kept as a local file, which the chat screen plays
            java.io.File voice = FileUtil.download(url, "voice_", ".amr", "sdcard/handbb/Recorder");
            // When the download returns null, the item is still returned, just without a file path
            // or duration.
            if (voice != null) {
                ((MediaMessage) chatItem).setFile(voice.getAbsolutePath(), VoiceRecorder.getDuration(voice));
            }
        } else if (json.has("msgTxt")) {
            String text = json.getString("msgTxt");
            chatItem = new TextMessage(nickname, text, avatar);
        }
        // The timestamp is kept as the item's extra; appendChatMessage later reads it as seconds.
        chatItem.setExtra(message.getTimestamp());
        return chatItem;
    }

    public static ArrayList<BaseMessage> createSystemMessages(Context context, String account) {
        ArrayList<BaseMessage> items = new ArrayList();
        String name = ItemLookup.resolveName(account, context);
        String content = context.getResources().getString(R.string.im_chat_system);
        // The placeholder text from resources is replaced by the name resolved for the account.
        String realContent = content.replace(context.getResources().getString(R.string.im_chat_system_replace), name);
        BaseMessage first = new TextMessage(realContent);
        items.add(first);
        return items;
    }

    public static void appendChatMessage(Context context, String address, BaseMessage chatItem) {
        MaxApplication app = (MaxApplication) context.getApplicationContext();
        HashMap<String, ArrayList> contactMap = app.getChatMap();
        ArrayList<BaseMessage> chatMsgList = null;
        String to = address;
        // The first item for an address gets a list that starts with the system message, so a new
        // conversation shows that notice before the item.
        if (contactMap.get(to) == null) {
            chatMsgList = ChatMessageUtil.createSystemMessages(context, address);
        } else {
            chatMsgList = (ArrayList<BaseMessage>) contactMap.get(to);
        }
        chatMsgList.add(chatItem);
        // The list and the map are written back to the application after every append.
        contactMap.put(to, chatMsgList);
        app.setChatMap(contactMap);
        long date = 0;
        try {
            // The extra is read as seconds, e.g. "1700000000" becomes 1700000000000 ms; a null or
            // non-numeric extra falls back to the current time.
            date = Long.parseLong(chatItem.getExtra()) * 1000;
        } catch (Exception ex) {
            ex.printStackTrace();
            date = System.currentTimeMillis();
        }
        // Every item that is not a MediaMessage is cast to TextMessage.
        if (chatItem instanceof MediaMessage) {
            MediaMessage mediaMessage = (MediaMessage) chatItem;
            ChatActivity.saveSmsRecord(context, mediaMessage.getSender(), mediaMessage.getContent(), "1", "0", date);
        } else {
            TextMessage textMessage = (TextMessage) chatItem;
            ChatActivity.saveSmsRecord(context, textMessage.getSender(), textMessage.getText(), "1", "0", date);
        }
    }

    public static void sendChatMessage(Context context, Message message) throws RemoteException {
        MaxApplication app = (MaxApplication) context.getApplicationContext();
        ImServiceHolder serviceHolder = app.getImServiceHolder();
        MessageListener chatListener = app.getMessageListener();
        Roster roster = serviceHolder.getRoster(false);
        // With no roster, the message is dropped without an error.
        if (roster != null) {
            IXmppListener xmpp = serviceHolder.getXmppListener();
            String account = message.getTo();
            Contact contact = roster.getContact(account);
            // An account that is not in the roster gets a fresh Contact, so a chat can still be
            // opened.
            if (contact == null) {
                contact = new Contact(account);
            }
            ImConnectionService connection = xmpp.getChat(contact);
            Logger.log("chat == " + connection);
            // A new chat is created with the application's message listener attached.
            if (connection == null) {
                connection = xmpp.createChat(contact, chatListener);
            }
            connection.sendMessage(message);
        }
    }
}
