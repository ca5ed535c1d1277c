/*
 * Receives privacy-list manager calls over Binder and dispatches each transaction code, 1 to 15,
 * to the matching abstract method a subclass implements. Every handled case first checks the
 * interface token, then reads arguments in the sender's order, calls the method, and writes an
 * empty exception header. Getters write their result after that header. Listener registration
 * arrives as a binder that PrivacyListListenerStub.asInterface turns into a callable listener.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import pelmevex.max.project.im.service.PrivacyListItem;

public abstract class PrivacyListManagerStub extends Binder implements PrivacyListManager {
    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The codes and argument order must stay in step with the caller that sends them. Changing
        // a number or the read order on one side only makes the other side read the wrong data.
        switch (code) {
            case 1:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                String listName = data.readString();
                // The name is read first, then the list's items, as in case 3.
                createList(listName, data.createTypedArrayList(PrivacyListItem.CREATOR));
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                // Cases 2, 6 and 7 each read one list name and return nothing beyond the success
                // header.
                setDefaultList(data.readString());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                setListItems(data.readString(), data.createTypedArrayList(PrivacyListItem.CREATOR));
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                String activeListName = getActiveListName();
                // The exception header goes before the result, so the caller reads the header
                // first and then the string; a null name is written as a null string.
                reply.writeNoException();
                reply.writeString(activeListName);
                return true;
            case 5:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                String defaultListName = getDefaultListName();
                reply.writeNoException();
                reply.writeString(defaultListName);
                return true;
            case 6:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                activateList(data.readString());
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                deleteList(data.readString());
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                clearActiveList();
                reply.writeNoException();
                return true;
            case 9:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                clearDefaultList();
                reply.writeNoException();
                return true;
            case 10:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                // The names are written as a string list, so each element must be a String; a null
                // list is written as a null marker.
                List listNames = getListNames();
                reply.writeNoException();
                reply.writeStringList(listNames);
                return true;
            case 11:
                // Both arguments are read and ignored
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                data.readString();
                data.readString();
                reply.writeNoException();
                return true;
            case 12:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                List listMembers = getListMembers(data.readString());
                reply.writeNoException();
                reply.writeStringList(listMembers);
                return true;
            case 13:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                List listItems = getListItems(data.readString());
                reply.writeNoException();
                reply.writeStringList(listItems);
                return true;
            case 14:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                // The incoming binder becomes either a local listener or a proxy, so addListener
                // can call it back either way; a null binder gives a null listener.
                addListener(PrivacyListListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 15:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                // For a remote listener, asInterface builds a new proxy on each call, so this
                // object is a different instance from the one passed to addListener.
                removeListener(PrivacyListListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            // Answers a descriptor query by writing only the descriptor, with no exception header.
            case 1598968902:
                reply.writeString("pelmevex.max.project.im.service.aidl.IPrivacyListManager");
                return true;
            // Unrecognized codes, which include anything above 15 other than the descriptor query,
            // go to Binder's default handling.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
