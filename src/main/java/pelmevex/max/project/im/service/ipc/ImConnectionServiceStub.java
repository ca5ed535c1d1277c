package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Server side of a chat (IChat). The IM service runs in the app's own process, so asInterface
 * hands back the local object attached under the descriptor.
 */
public abstract class ImConnectionServiceStub extends Binder implements ImConnectionService {
    static final String DESCRIPTOR = "pelmevex.max.project.im.service.aidl.IChat";

    public ImConnectionServiceStub() {
        attachInterface(this, DESCRIPTOR);
    }

    public static ImConnectionService asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        return iin instanceof ImConnectionService ? (ImConnectionService) iin : null;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
