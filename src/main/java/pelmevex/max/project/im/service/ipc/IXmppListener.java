package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import pelmevex.max.project.im.service.Contact;

/**
 * The chat manager: finds or creates the chat with a contact and tells its listeners of new chats.
 */
public interface IXmppListener extends IInterface {
    ImConnectionService getChat(Contact contact) throws RemoteException;

    ImConnectionService createChat(Contact contact, MessageListener listener) throws RemoteException;

    void addListener(ImEventListener listener) throws RemoteException;
}
