/*
 * Receiving side of privacy-list callbacks. asInterface picks a local listener or wraps a remote
 * binder in PrivacyListListenerProxy, and onTransact decodes codes 1 and 2 into onListChanged and
 * onListItemsChanged.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pelmevex.max.project.im.service.PrivacyListItem;

public abstract class PrivacyListListenerStub extends Binder implements PrivacyListListener {
    /**
     * A null binder yields null. A local object of the right type is returned as is, and anything
     * else gets a new proxy.
     */
    public static PrivacyListListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("pelmevex.max.project.im.service.aidl.IPrivacyListListener");
        if (iin == null || !(iin instanceof PrivacyListListener)) {
            return new pelmevex.max.project.im.service.ipc.PrivacyListListenerProxy(obj);
        }
        return (PrivacyListListener) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListListener");
                onListChanged(data.readString());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IPrivacyListListener");
                // The list name comes first, then a typed list rebuilt through
                // PrivacyListItem.CREATOR, matching the order in which the proxy writes them.
                onListItemsChanged(data.readString(), data.createTypedArrayList(PrivacyListItem.CREATOR));
                reply.writeNoException();
                return true;
            case 1598968902:
                reply.writeString("pelmevex.max.project.im.service.aidl.IPrivacyListListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
