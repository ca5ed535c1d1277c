package pelmevex.max.project.im.service.ipc;

import android.os.Binder;
import android.os.IBinder;

/**
 * Base of the chat-creation listeners that the app registers with IXmppListener.addListener.
 */
public abstract class ImConnectionCallback extends Binder implements ImEventListener {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
