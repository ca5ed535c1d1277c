/*
 * Binder-side receiver for message callbacks. The constructor registers the object under its
 * descriptor, and onTransact turns incoming transactions into onMessageReceived or
 * onSessionChanged calls on a subclass.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import pelmevex.max.project.im.service.Message;

public abstract class MessageListenerStub extends Binder implements MessageListener {
    public MessageListenerStub() {
        // With this registration, queryLocalInterface in asInterface returns this object directly
        // when caller and receiver share a process, instead of wrapping it in a proxy.
        attachInterface(this, "pelmevex.max.project.im.service.aidl.IMessageListener");
    }

    public static MessageListener asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("pelmevex.max.project.im.service.aidl.IMessageListener");
        if (iin == null || !(iin instanceof MessageListener)) {
            return new pelmevex.max.project.im.service.ipc.MessageListenerProxy(obj);
        }
        return (MessageListener) iin;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IMessageListener");
                // Arguments are read in the order the sender wrote them: first the service binder,
                // then a flag int. A zero flag means a null Message; any other value means a
                // Message follows in the parcel and is rebuilt through Message.CREATOR.
                onMessageReceived(ImConnectionServiceStub.asInterface(data.readStrongBinder()), data.readInt() != 0 ? (Message) Message.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("pelmevex.max.project.im.service.aidl.IMessageListener");
                onSessionChanged(ImConnectionServiceStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 1598968902:
                reply.writeString("pelmevex.max.project.im.service.aidl.IMessageListener");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
