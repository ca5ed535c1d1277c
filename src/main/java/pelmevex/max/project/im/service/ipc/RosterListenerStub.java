/*
 * Receiving side of roster callbacks. asInterface resolves a binder to a local RosterListener or a
 * RosterListenerProxy, and onTransact maps codes 1 to 4 to entries added, updated and removed and
 * to presence changed, rebuilding each argument from the parcel.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pelmevex.max.project.im.service.PresenceAdapter;

public abstract class RosterListenerStub extends Binder implements RosterListener {
    /**
     * Returns null for a null binder. It returns the local object if one is registered under the
     * descriptor and implements RosterListener, and a new proxy otherwise.
     */
    public static RosterListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("pelmevex.max.project.im.service.aidl.IIMRosterListener");
        if (iin == null || !(iin instanceof RosterListener)) {
            return new pelmevex.max.project.im.service.ipc.RosterListenerProxy(obj);
        }
        return (RosterListener) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMRosterListener");
                // Each entry case reads one string list; a list written as null arrives as null
                // rather than empty.
                onEntriesAdded(data.createStringArrayList());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMRosterListener");
                onEntriesUpdated(data.createStringArrayList());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMRosterListener");
                onEntriesRemoved(data.createStringArrayList());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMRosterListener");
                // The flag int decides whether a PresenceAdapter is built. For example, a 0 passes
                // null to onPresenceChanged and reads nothing more.
                onPresenceChanged(data.readInt() != 0 ? (PresenceAdapter) PresenceAdapter.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case 1598968902:
                reply.writeString("pelmevex.max.project.im.service.aidl.IIMRosterListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
