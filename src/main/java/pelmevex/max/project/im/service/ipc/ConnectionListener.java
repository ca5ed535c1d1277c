package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callbacks on the state of the XMPP connection (IIMConnectionListener); ConnectionListenerStub
 * dispatches them by codes 1-6 in this order.
 */
public interface ConnectionListener extends IInterface {
    void onConnected() throws RemoteException;

    void onDisconnected() throws RemoteException;

    void onReconnecting(int seconds) throws RemoteException;

    void onAuthenticated() throws RemoteException;

    void onConnectionFailed() throws RemoteException;

    void onError(String message) throws RemoteException;
}
