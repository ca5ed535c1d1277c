package pelmevex.max.project.im.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client-side ConnectionListener: writes each call under the code ConnectionListenerStub reads.
 */
final class ConnectionListenerProxy implements ConnectionListener {
    private static final String DESCRIPTOR = "pelmevex.max.project.im.service.aidl.IIMConnectionListener";

    private IBinder remote;

    ConnectionListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    private void call(int code, Integer intArg, String stringArg) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            if (intArg != null) {
                _data.writeInt(intArg);
            }
            if (code == 6) {
                _data.writeString(stringArg);
            }
            this.remote.transact(code, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void onConnected() throws RemoteException {
        call(1, null, null);
    }

    @Override
    public final void onDisconnected() throws RemoteException {
        call(2, null, null);
    }

    @Override
    public final void onReconnecting(int seconds) throws RemoteException {
        call(3, seconds, null);
    }

    @Override
    public final void onAuthenticated() throws RemoteException {
        call(4, null, null);
    }

    @Override
    public final void onConnectionFailed() throws RemoteException {
        call(5, null, null);
    }

    @Override
    public final void onError(String message) throws RemoteException {
        call(6, null, message);
    }
}
