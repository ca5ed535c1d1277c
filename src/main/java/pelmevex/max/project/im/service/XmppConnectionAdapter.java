package pelmevex.max.project.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

import pelmevex.max.model.AppSettings;
import pelmevex.max.project.im.service.ipc.ConnectionListener;
import pelmevex.max.project.im.service.ipc.IXmppListener;
import pelmevex.max.project.im.service.ipc.ImServiceHolder;
import pelmevex.max.project.im.service.ipc.PrivacyListManager;
import pelmevex.max.project.im.service.ipc.Roster;
import pelmevex.max.project.im.service.ipc.XmppConnectionStub;
import pelmevex.max.project.im.utils.PresenceModeMapper;

/**
 * The XMPP connection (ImService) and the session the IM service holds (ImServiceHolder), over
 * Smack's XMPPTCPConnection to AppSettings' IM host and port, logged in with the app account
 * and password. It tells the screens by broadcast: PLAY_IM_ACTION flag 10011 when the login
 * fails, flag 10001 and "BeemConnectionClosed" when the connection drops.
 */
public final class XmppConnectionAdapter extends XmppConnectionStub implements ImServiceHolder {

	private final Context context;
	private final List<ConnectionListener> listeners = new ArrayList<ConnectionListener>();
	private XMPPTCPConnection connection;
	private RosterAdapter roster;
	private ChatManagerAdapter chatManager;

	public XmppConnectionAdapter(Context context) {
		this.context = context;
	}

	private void sendFlag(int flag) {
		Intent intent = new Intent("PLAY_IM_ACTION");
		intent.putExtra("flag", flag);
		context.sendBroadcast(intent);
	}

	private final org.jivesoftware.smack.ConnectionListener smackListener = new org.jivesoftware.smack.ConnectionListener() {
		@Override
		public void connected(XMPPConnection xmppConnection) {
			for (ConnectionListener listener : targets()) {
				try {
					listener.onConnected();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
			for (ConnectionListener listener : targets()) {
				try {
					listener.onAuthenticated();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void connectionClosed() {
			for (ConnectionListener listener : targets()) {
				try {
					listener.onDisconnected();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			connectionClosed();
			sendFlag(10001);
			Intent intent = new Intent("BeemConnectionClosed");
			intent.putExtra("message", e.getMessage());
			context.sendBroadcast(intent);
		}
	};

	private synchronized List<ConnectionListener> targets() {
		return new ArrayList<ConnectionListener>(listeners);
	}

	@Override
	public synchronized boolean connect() {
		try {
			if (connection == null) {
				XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
						.setUsernameAndPassword(AppSettings.getAccountName(), AppSettings.getPassword())
						.setXmppDomain(AppSettings.getImIp())
						.setHostAddress(InetAddress.getByName(AppSettings.getImIp()))
						.setPort(AppSettings.getImPort())
						.setSecurityMode(ConnectionConfiguration.SecurityMode.ifpossible)
						.setSendPresence(false)
						.build();
				connection = new XMPPTCPConnection(config);
				connection.addConnectionListener(smackListener);
				// Made before the login so that no chat or roster push is missed.
				roster = new RosterAdapter(org.jivesoftware.smack.roster.Roster.getInstanceFor(connection), context);
				// A friend request opens MaxImSubscription, whose accept/refuse answers it (no answer here).
				org.jivesoftware.smack.roster.Roster.getInstanceFor(connection).addSubscribeListener((from, request) -> {
					context.startActivity(new Intent(context, com.pelmevex.app.ui.activity.MaxImSubscription.class)
							.setData(android.net.Uri.fromParts("xmpp", from.asBareJid().toString(), null)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
					return null;
				});
				chatManager = new ChatManagerAdapter(ChatManager.getInstanceFor(connection));
			}
			if (!connection.isConnected()) {
				connection.connect();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			sendFlag(10011);
			return false;
		}
	}

	@Override
	public synchronized boolean login() {
		try {
			if (!connection.isAuthenticated()) {
				connection.login();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			sendFlag(10011);
			return false;
		}
	}

	@Override
	public void addConnectionListener(ConnectionListener connectionListener) {
		synchronized (this) {
			if (connectionListener != null) {
				listeners.add(connectionListener);
			}
		}
	}

	@Override
	public synchronized void removeConnectionListener(ConnectionListener connectionListener) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i).asBinder() == connectionListener.asBinder()) {
				listeners.remove(i);
			}
		}
	}

	@Override
	public void disconnect() {
		XMPPTCPConnection current = connection;
		if (current != null) {
			current.disconnect();
		}
	}

	@Override
	public String getAccountName() {
		return AppSettings.getAccountName();
	}

	@Override
	public IXmppListener getMessageService() {
		return chatManager;
	}

	@Override
	public IXmppListener getXmppListener() {
		return getMessageService();
	}

	@Override
	public PrivacyListManager getPrivacyListManager() {
		return null;
	}

	/**
	 * The roster once logged in, else null.
	 */
	@Override
	public Roster getRoster(boolean create) {
		return isAuthenticated() ? roster : null;
	}

	@Override
	public boolean isAuthenticated() {
		return connection != null && connection.isAuthenticated();
	}

	@Override
	public boolean isConnected() {
		return connection != null && connection.isConnected();
	}

	@Override
	public boolean isLoggedIn() {
		return isAuthenticated();
	}

	@Override
	public boolean isReconnecting() {
		return false;
	}

	@Override
	public boolean isSecure() {
		return connection != null && connection.isSecureConnection();
	}

	/**
	 * A closed connection is reported as IllegalStateException, as the screens expect.
	 */
	private void send(Presence presence) {
		if (connection == null) {
			throw new IllegalStateException("Not connected to server.");
		}
		try {
			connection.sendStanza(presence);
		} catch (SmackException.NotConnectedException e) {
			throw new IllegalStateException("Not connected to server.", e);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void sendPresence(int type, String status, int mode) {
		send(new PresenceAdapter(type, mode, status, null, null).toPresence());
	}

	@Override
	public void sendPresenceWithPriority(int type, String status, int mode, int priority) {
		Presence presence = new PresenceAdapter(type, mode, status, null, null).toPresence();
		presence.setPriority(priority);
		send(presence);
	}

	/**
	 * Mode 100 sends "unavailable", any other mode code an available presence in that mode.
	 */
	@Override
	public void setPresence(int mode, String status, String tag) {
		Presence presence = new Presence(mode == 100 ? Presence.Type.unavailable : Presence.Type.available);
		presence.setStatus(status);
		if (mode != 100) {
			presence.setMode(PresenceModeMapper.modeForPriority(mode));
		}
		send(presence);
	}

	@Override
	public void sendPresencePacket(PresenceAdapter presence) {
		send(presence.toPresence());
	}
}
