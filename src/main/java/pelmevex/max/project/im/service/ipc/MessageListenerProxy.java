package pelmevex.max.project.im.service.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import pelmevex.max.project.im.service.Message;

/**
 * Client-side MessageListener: code 1 carries the chat's binder, a 1/0 marker and the message;
 * code 2 the chat's binder only (the order MessageListenerStub reads).
 */
final class MessageListenerProxy implements MessageListener {
    private static final String DESCRIPTOR = "pelmevex.max.project.im.service.aidl.IMessageListener";

    private IBinder remote;

    MessageListenerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    @Override
    public final void onMessageReceived(ImConnectionService imConnectionService, Message message) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeStrongBinder(imConnectionService != null ? imConnectionService.asBinder() : null);
            if (message != null) {
                _data.writeInt(1);
                message.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            this.remote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void onSessionChanged(ImConnectionService imConnectionService) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(DESCRIPTOR);
            _data.writeStrongBinder(imConnectionService != null ? imConnectionService.asBinder() : null);
            this.remote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
