package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Told by the chat manager (IXmppListener) when a chat is created, locally or by an incoming
 * message.
 */
public interface ImEventListener extends IInterface {
    void onConnectionCreated(ImConnectionService connection, boolean createdLocally) throws RemoteException;
}
