/*
 * Callback interface telling a listener that a named privacy list, or the items in it, changed.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface PrivacyListListener extends IInterface {
    void onListChanged(String str) throws RemoteException;

    void onListItemsChanged(String str, List list) throws RemoteException;
}
