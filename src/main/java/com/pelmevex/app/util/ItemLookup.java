/*
 * Looks up ContactEntry records in two sources: the shared MaxApplication friends list, matched by
 * account, and the device contacts from ContactManager, matched by exact phone-number string.
 * findItem picks the source based on whether the identifier passes ContactManager.isValidPhone.
 * resolveName falls back to the identifier itself when nothing matches. Friend lookups copy the
 * list first and iterate the copy.
 */
package com.pelmevex.app.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.pelmevex.app.image.ContactManager;

import pelmevex.max.project.im.MaxApplication;

public final class ItemLookup {
    public static ContactEntry findItem(String identifier, Context context) {
        ContactEntry result = null;
        if (identifier != null && !"".equals(identifier)) {
            // An identifier that passes isValidPhone is matched against friend accounts; any other
            // is matched against device contact phone numbers.
            if (ContactManager.isValidPhone(identifier)) {
                result = findById(identifier);
            } else {
                result = findByAlias(identifier, context);
                if (result == null) {
                    result = null;
                }
            }
        }
        return result;
    }

    public static String getName(String identifier) {
        String name = null;
        if (identifier != null && !"".equals(identifier)) {
            try {
                // If no friend matches, reading displayName throws, and the caught exception
                // leaves name null.
                ContactEntry item = findById(identifier);
                name = item.displayName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return name;
    }

    public static String getNameFromList(List contacts, String id) {
        String name = "";
        if (contacts != null) {
            name = "";
            Iterator it = contacts.iterator();
            while (it.hasNext()) {
                ContactEntry entry = (ContactEntry) it.next();
                // There is no break, so the last matching entry wins. The result is "" when
                // nothing matches or contacts is null.
                if (id.equals(entry.account)) {
                    name = entry.displayName;
                }
            }
        }
        return name;
    }

    public static ContactEntry findById(String id) {
        ContactEntry contact = null;
        if (id == null || id.length() == 0) {
            return null;
        }
        ArrayList list = new ArrayList();
        // Iterates a copy of the shared friends list; the first account match is returned, or null
        // when there is none.
        list.addAll(MaxApplication.getInstance().friends);
        if (list.size() != 0) {
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ContactEntry entry = (ContactEntry) it.next();
                if (id.equals(entry.account)) {
                    contact = entry;
                    break;
                }
            }
        }
        return contact;
    }

    public static String resolveName(String identifier, Context context) {
        ContactEntry item = findItem(identifier, context);
        return item != null ? item.displayName : identifier;
    }

    /**
     * Phone numbers are compared by exact string equality, so "+1 555" and "1555" do not match.
     * Returns the first contact holding the number, or null.
     */
    public static ContactEntry findByAlias(String alias, Context context) {
        ArrayList list = new ArrayList();
        list.addAll(ContactManager.getInstance(context).getContacts());
        if (list.size() != 0) {
            Iterator it = list.iterator();
            outer:
            while (it.hasNext()) {
                ContactEntry contact = (ContactEntry) it.next();
                if (contact.phoneNumbers.size() > 0) {
                    Iterator phoneIt = contact.phoneNumbers.iterator();
                    while (true) {
                        if (!phoneIt.hasNext()) {
                            // Once a contact's numbers run out, the search moves on to the next
                            // contact.
                            continue outer;
                        }
                        String phone = (String) phoneIt.next();
                        if (alias.equals(phone)) {
                            return contact;
                        }
                    }
                }
            }
        }
        return null;
    }

    public static String getIdByAlias(String alias) {
        String result = null;
        if (alias != null && !"".equals(alias)) {
            if (MaxApplication.getInstance().friends != null && MaxApplication.getInstance().friends.size() != 0) {
                ArrayList list = new ArrayList();
                list.addAll(MaxApplication.getInstance().friends);
                Iterator it = list.iterator();
                outer:
                while (it.hasNext()) {
                    ContactEntry contact = (ContactEntry) it.next();
                    if (contact.phoneNumbers.size() > 0) {
                        Iterator phoneIt = contact.phoneNumbers.iterator();
                        while (true) {
                            if (!phoneIt.hasNext()) {
                                continue outer;
                            }
                            String phone = (String) phoneIt.next();
                            if (alias.equals(phone)) {
                                result = contact.account;
                                // Stops at the first friend holding the number and yields that
                                // friend's account.
                                break outer;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    public static String getFirstAliasById(String accountId) {
        String result = null;
        if (accountId != null && !"".equals(accountId) && MaxApplication.getInstance().friends != null && MaxApplication.getInstance().friends.size() != 0) {
            ArrayList list = new ArrayList();
            list.addAll(MaxApplication.getInstance().friends);
            Iterator it = list.iterator();
            // There is no break, so when several friends share the account, the last one decides.
            // The result is "" if the matched friend has no numbers and null if no friend matches.
            while (it.hasNext()) {
                ContactEntry contact = (ContactEntry) it.next();
                if (accountId.equals(contact.account)) {
                    if (contact.phoneNumbers.size() > 0) {
                        result = (String) contact.phoneNumbers.get(0);
                    } else {
                        result = "";
                    }
                }
            }
        }
        return result;
    }
}
