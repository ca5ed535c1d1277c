/*
 * Receives connection-state callbacks over Binder. asInterface turns a raw IBinder into a
 * ConnectionListener, and onTransact unpacks each incoming call by its transaction code into one
 * of the abstract callbacks a subclass implements. Codes 1 to 6 map, in order, to connected,
 * disconnected, reconnecting with an int, authenticated, connection failed, and error with a
 * string. Each of these cases checks the interface token first and then writes an empty success
 * reply.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ConnectionListenerStub extends Binder implements ConnectionListener {
    /**
     * Returns null for a null binder. Otherwise it returns the in-process object registered under
     * the descriptor, if that object implements ConnectionListener, and falls back to a new
     * ConnectionListenerProxy that forwards calls across processes.
     */
    public static ConnectionListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("pelmevex.max.project.im.service.aidl.IIMConnectionListener");
        if (iin == null || !(iin instanceof ConnectionListener)) {
            return new pelmevex.max.project.im.service.ipc.ConnectionListenerProxy(obj);
        }
        return (ConnectionListener) iin;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMConnectionListener");
                onConnected();
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMConnectionListener");
                onDisconnected();
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMConnectionListener");
                // The int is read straight after the token, so the sender must write it in exactly
                // that position.
                onReconnecting(data.readInt());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMConnectionListener");
                onAuthenticated();
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMConnectionListener");
                onConnectionFailed();
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IIMConnectionListener");
                onError(data.readString());
                reply.writeNoException();
                return true;
            // Answers a descriptor query by writing only the descriptor string, without the
            // exception header that the other cases write.
            case 1598968902:
                reply.writeString("pelmevex.max.project.im.service.aidl.IIMConnectionListener");
                return true;
            // Unknown codes fall through to Binder's own handling.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
