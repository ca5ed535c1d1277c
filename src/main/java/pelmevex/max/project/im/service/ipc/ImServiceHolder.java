package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import pelmevex.max.project.im.service.PresenceAdapter;

/**
 * The IM session that IMService holds (IMService.sessionService): it logs in over its XMPP
 * connection (an ImService) and gives the roster, the chat manager and presence sending.
 */
public interface ImServiceHolder extends IInterface {
    /**
     * Connects to the server; false when it can't be reached.
     */
    boolean connect() throws RemoteException;

    /**
     * Logs in with the account and password of AppSettings; false when refused.
     */
    boolean login() throws RemoteException;

    /**
     * The roster, or null before login (create is passed to ImService.getRoster).
     */
    Roster getRoster(boolean create) throws RemoteException;

    /**
     * The chat manager of the connection (ImService.getMessageService).
     */
    IXmppListener getXmppListener() throws RemoteException;

    /**
     * Sends the own presence: mode as a PresenceModeMapper code (500 = available, 100 =
     * unavailable), a status text and the client tag.
     */
    void setPresence(int mode, String status, String tag) throws RemoteException;

    void sendPresencePacket(PresenceAdapter presence) throws RemoteException;
}
