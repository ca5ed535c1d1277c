/*
 * Client-side proxy that forwards RosterListener callbacks to a remote binder as transactions that
 * wait for a reply. Each method obtains two parcels, writes the interface token and its argument,
 * transacts, rethrows any remote exception from the reply, and recycles both parcels. The
 * transaction codes are 1 for added, 2 for updated, 3 for removed and 4 for presence.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import pelmevex.max.project.im.service.PresenceAdapter;

final class RosterListenerProxy implements RosterListener {
    private IBinder remote;

    RosterListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onEntriesAdded(List addresses) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pelmevex.max.project.im.service.aidl.IIMRosterListener");
            // Addresses go as a string list, so every element must be a String; the stub rebuilds
            // them with createStringArrayList.
            _data.writeStringList(addresses);
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void onEntriesUpdated(List addresses) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pelmevex.max.project.im.service.aidl.IIMRosterListener");
            _data.writeStringList(addresses);
            // Updated uses code 2 and removed uses code 3, the reverse of the order in which the
            // interface declares them; RosterListenerStub must use the same mapping.
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void onEntriesRemoved(List addresses) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pelmevex.max.project.im.service.aidl.IIMRosterListener");
            _data.writeStringList(addresses);
            this.remote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void onPresenceChanged(PresenceAdapter presence) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pelmevex.max.project.im.service.aidl.IIMRosterListener");
            // A leading 1 means a PresenceAdapter follows and a 0 means null, and the stub checks
            // this flag before reading anything more.
            if (presence != null) {
                _data.writeInt(1);
                presence.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.remote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
