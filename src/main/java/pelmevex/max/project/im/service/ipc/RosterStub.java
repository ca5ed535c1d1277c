/*
 * Receives roster calls over Binder and dispatches transaction codes 1 to 12 to the abstract
 * contact-list methods a subclass implements. Each case checks the token, reads arguments in the
 * sender's order, runs the method, and writes the success header followed by any result. Nullable
 * objects travel behind a 1 or 0 flag in both directions.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import pelmevex.max.project.im.service.Contact;
import pelmevex.max.project.im.service.PresenceAdapter;

public abstract class RosterStub extends Binder implements Roster {
    public RosterStub() {
        // Registers this object under the descriptor so that queryLocalInterface on it returns
        // itself rather than null.
        attachInterface(this, "pelmevex.max.project.im.service.aidl.IRoster");
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Declared once for the whole switch so that cases 1, 3 and 10 can assign them.
        Contact contact;
        PresenceAdapter presence;
        switch (code) {
            case 1:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                // Arguments are read as address, then name, then a string array of groups, so the
                // caller must write them in that order.
                contact = findContact(data.readString(), data.readString(), data.createStringArray());
                reply.writeNoException();
                if (contact != null) {
                    reply.writeInt(1);
                    // The 1 flag tells the caller that a contact follows. The flag value 1 passed
                    // to writeToParcel marks the object as a return value.
                    contact.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 2:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                // A zero flag passes null to updateContact instead of reading a Contact.
                updateContact(data.readInt() != 0 ? (Contact) Contact.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                contact = getContact(data.readString());
                reply.writeNoException();
                if (contact != null) {
                    reply.writeInt(1);
                    contact.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 4:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                // Cases 4, 6 and 7 each read two strings: the address first, then the name or
                // group.
                addContact(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                removeContact(data.readString());
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                renameContact(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                setContactGroup(data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                // Contacts are written as a typed list, so each element must be Parcelable; a null
                // list is written as a null marker.
                List contacts = getAllContacts();
                reply.writeNoException();
                reply.writeTypedList(contacts);
                return true;
            case 9:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                List groups = getGroups();
                reply.writeNoException();
                reply.writeStringList(groups);
                return true;
            case 10:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                // Presence uses the same 1-or-0 flag layout as the contact results.
                presence = getPresence(data.readString());
                reply.writeNoException();
                if (presence != null) {
                    reply.writeInt(1);
                    presence.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            case 11:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                // Listener binders become a local RosterListener or a new RosterListenerProxy, and
                // a null binder gives null.
                addRosterListener(RosterListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 12:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IRoster");
                // A remote listener arrives here as a new proxy instance, not the one that was
                // given to addRosterListener.
                removeRosterListener(RosterListenerStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 1598968902:
                reply.writeString("pelmevex.max.project.im.service.aidl.IRoster");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
