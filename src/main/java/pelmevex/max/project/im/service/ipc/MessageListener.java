/*
 * Callback interface for message events; each call passes the ImConnectionService the event came
 * from and may throw RemoteException across processes.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import pelmevex.max.project.im.service.Message;

public interface MessageListener extends IInterface {
    void onMessageReceived(ImConnectionService imConnectionService, Message message) throws RemoteException;

    void onSessionChanged(ImConnectionService imConnectionService) throws RemoteException;
}
