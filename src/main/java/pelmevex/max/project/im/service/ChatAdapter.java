package pelmevex.max.project.im.service;

import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatMessageListener;

import pelmevex.max.project.im.service.ipc.ImConnectionServiceStub;
import pelmevex.max.project.im.service.ipc.MessageListener;

/**
 * One Smack chat seen through ImConnectionService: incoming bodies go to the listeners as
 * Messages, outgoing Messages are sent through the chat.
 */
final class ChatAdapter extends ImConnectionServiceStub implements ChatMessageListener {

	private final Chat chat;
	private final Contact participant;
	private final ChatManagerAdapter manager;
	private final List<MessageListener> listeners = new ArrayList<MessageListener>();
	// Messages received before any listener was set (e.g. offline messages right after login).
	private final List<Message> pending = new ArrayList<Message>();
	private boolean enabled;

	ChatAdapter(ChatManagerAdapter manager, Chat chat) {
		this.manager = manager;
		this.chat = chat;
		this.participant = new Contact(chat.getParticipant().asBareJid().toString());
		chat.addMessageListener(this);
	}

	@Override
	public Contact getParticipant() {
		return participant;
	}

	/**
	 * A closed connection is reported as IllegalStateException, which the chat screen answers by
	 * asking for the IM service to be bound again.
	 */
	@Override
	public void sendMessage(Message message) {
		try {
			chat.sendMessage(message.getBody());
		} catch (SmackException.NotConnectedException e) {
			throw new IllegalStateException("Not connected to server.", e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Adds the listener; messages that came while the chat had none are handed to it first.
	 */
	@Override
	public void setStatusService(MessageListener listener) {
		List<Message> waiting;
		synchronized (this) {
			if (listener == null || listeners.contains(listener)) {
				return;
			}
			listeners.add(listener);
			waiting = new ArrayList<Message>(pending);
			pending.clear();
		}
		for (Message message : waiting) {
			try {
				listener.onMessageReceived(this, message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	synchronized boolean hasListener() {
		return !listeners.isEmpty();
	}

	/**
	 * Closes the chat: a later message from the participant opens a new one.
	 */
	@Override
	public void release() {
		synchronized (this) {
			enabled = false;
			listeners.clear();
			pending.clear();
		}
		chat.removeMessageListener(this);
		manager.forget(this);
		chat.close();
	}

	@Override
	public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message smackMessage) {
		if (smackMessage.getBody() == null) {
			return;
		}
		Message message = new Message(String.valueOf(smackMessage.getTo()));
		message.setBody(smackMessage.getBody());
		List<MessageListener> targets;
		synchronized (this) {
			if (listeners.isEmpty()) {
				pending.add(message);
				return;
			}
			targets = new ArrayList<MessageListener>(listeners);
		}
		for (MessageListener listener : targets) {
			try {
				listener.onMessageReceived(this, message);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
