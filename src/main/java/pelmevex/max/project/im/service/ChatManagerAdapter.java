package pelmevex.max.project.im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;

import pelmevex.max.project.im.service.ipc.IXmppListener;
import pelmevex.max.project.im.service.ipc.ImConnectionService;
import pelmevex.max.project.im.service.ipc.ImEventListener;
import pelmevex.max.project.im.service.ipc.MessageListener;

/**
 * The chat manager (IXmppListener) over Smack's ChatManager: one ChatAdapter per participant,
 * and every new chat, local or incoming, is told to the ImEventListeners.
 */
final class ChatManagerAdapter extends Binder implements IXmppListener, ChatManagerListener {

	private final ChatManager chatManager;
	private final HashMap<String, ChatAdapter> chats = new HashMap<String, ChatAdapter>();
	private final List<ImEventListener> listeners = new ArrayList<ImEventListener>();

	ChatManagerAdapter(ChatManager chatManager) {
		this.chatManager = chatManager;
		chatManager.addChatListener(this);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public synchronized ImConnectionService getChat(Contact contact) {
		return chats.get(contact.getJid());
	}

	@Override
	public ImConnectionService createChat(Contact contact, MessageListener listener) {
		EntityBareJid jid = JidCreate.entityBareFromOrThrowUnchecked(contact.getJid());
		Chat chat = chatManager.createChat(jid);
		ChatAdapter adapter;
		synchronized (this) {
			adapter = chats.get(jid.toString());
		}
		adapter.setStatusService(listener);
		return adapter;
	}

	/**
	 * Adds the listener and tells it of the chats opened before it came that still have no
	 * MessageListener, so their messages are not lost.
	 */
	@Override
	public void addListener(ImEventListener listener) {
		List<ChatAdapter> waiting = new ArrayList<ChatAdapter>();
		synchronized (this) {
			if (listener == null || listeners.contains(listener)) {
				return;
			}
			listeners.add(listener);
			for (ChatAdapter adapter : chats.values()) {
				if (!adapter.hasListener()) {
					waiting.add(adapter);
				}
			}
		}
		for (ChatAdapter adapter : waiting) {
			try {
				listener.onConnectionCreated(adapter, false);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Called by Smack before the chat's first message is delivered, so the listeners can attach
	 * their MessageListener in time.
	 */
	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		ChatAdapter adapter = new ChatAdapter(this, chat);
		List<ImEventListener> targets;
		synchronized (this) {
			chats.put(adapter.getParticipant().getJid(), adapter);
			targets = new ArrayList<ImEventListener>(listeners);
		}
		for (ImEventListener listener : targets) {
			try {
				listener.onConnectionCreated(adapter, createdLocally);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	synchronized void forget(ChatAdapter adapter) {
		if (chats.get(adapter.getParticipant().getJid()) == adapter) {
			chats.remove(adapter.getParticipant().getJid());
		}
	}
}
