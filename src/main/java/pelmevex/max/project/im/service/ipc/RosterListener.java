/*
 * Callback interface for contact-list changes: added, updated or removed entries arrive as lists,
 * and presence changes as a PresenceAdapter; any call may throw RemoteException.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

import pelmevex.max.project.im.service.PresenceAdapter;

public interface RosterListener extends IInterface {
    void onEntriesAdded(List list) throws RemoteException;

    void onEntriesRemoved(List list) throws RemoteException;

    void onEntriesUpdated(List list) throws RemoteException;

    void onPresenceChanged(PresenceAdapter presenceAdapter) throws RemoteException;
}
