/*
 * Declares the operations a client can call on the messaging connection service: connection-state
 * queries, sending presence, registering connection listeners, and reaching the roster,
 * privacy-list manager and message service objects.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;

public interface ImService extends IInterface {
    void addConnectionListener(ConnectionListener connectionListener);

    void disconnect();

    String getAccountName();

    IXmppListener getMessageService();

    PrivacyListManager getPrivacyListManager();

    Roster getRoster(boolean create);

    boolean isAuthenticated();

    boolean isConnected();

    boolean isLoggedIn();

    boolean isReconnecting();

    boolean isSecure();

    void removeConnectionListener(ConnectionListener connectionListener);

    void sendPresence(int type, String status, int mode);

    void sendPresenceWithPriority(int type, String status, int mode, int priority);
}
