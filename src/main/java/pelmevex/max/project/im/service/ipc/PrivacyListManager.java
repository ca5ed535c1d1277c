/*
 * Declares the privacy-list operations offered across Binder: creating, filling and deleting
 * lists, choosing the active and default list, reading names, items and members, and registering
 * PrivacyListListener callbacks.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;

import java.util.List;

public interface PrivacyListManager extends IInterface {
    void activateList(String str);

    void addListener(PrivacyListListener privacyListListener);

    void clearActiveList();

    void clearDefaultList();

    void createList(String str, List list);

    void deleteList(String str);

    String getActiveListName();

    String getDefaultListName();

    List getListItems(String str);

    List getListMembers(String str);

    List getListNames();

    void removeListener(PrivacyListListener privacyListListener);

    void setDefaultList(String str);

    void setListItems(String str, List list);
}
