/*
 * Declares the contact-list operations exposed across Binder. These cover looking up, adding,
 * renaming, regrouping, updating and removing contacts by address, listing contacts and groups,
 * reading a contact's presence, and registering RosterListener callbacks.
 */
package pelmevex.max.project.im.service.ipc;

import android.os.IInterface;

import java.util.List;

import pelmevex.max.project.im.service.Contact;
import pelmevex.max.project.im.service.PresenceAdapter;

public interface Roster extends IInterface {
    void addContact(String address, String name);

    void addRosterListener(RosterListener rosterListener);

    Contact findContact(String address, String name, String[] groups);

    List getAllContacts();

    Contact getContact(String address);

    List getGroups();

    PresenceAdapter getPresence(String address);

    void removeContact(String address);

    void removeRosterListener(RosterListener rosterListener);

    void renameContact(String address, String name);

    void setContactGroup(String address, String group);

    void updateContact(Contact contact);
}
