/*
 * Client-side proxy that turns PrivacyListListener calls into Binder transactions on a remote
 * object. Each call writes the interface token and its arguments, sends them and waits, and
 * rethrows any exception reported in the reply.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class PrivacyListListenerProxy implements PrivacyListListener {
    private IBinder remote;

    PrivacyListListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final void onListChanged(String listName) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pelmevex.max.project.im.service.aidl.IPrivacyListListener");
            _data.writeString(listName);
            // Code 1 matches the onListChanged case in PrivacyListListenerStub, and flags 0 makes
            // the call wait for the reply.
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void onListItemsChanged(String listName, List items) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("pelmevex.max.project.im.service.aidl.IPrivacyListListener");
            _data.writeString(listName);
            // Items are written as a typed list, which the stub reads back with
            // PrivacyListItem.CREATOR, so each element must be Parcelable.
            _data.writeTypedList(items);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
