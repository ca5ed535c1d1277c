package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import pelmevex.max.project.im.service.Contact;
import pelmevex.max.project.im.service.Message;

/**
 * One chat with one participant. Its messages go to the MessageListener set with
 * setStatusService; release() closes the chat.
 */
public interface ImConnectionService extends IInterface {
    Contact getParticipant() throws RemoteException;

    void sendMessage(Message message) throws RemoteException;

    void setEnabled(boolean enabled) throws RemoteException;

    void setStatusService(MessageListener listener) throws RemoteException;

    void release() throws RemoteException;
}
