/*
 * Matches the application's friends against device contacts by phone number, copies fields in both
 * directions, caches names in the application's maps, and then sends the friend list (what 17) and
 * the contact list (what 18) to the manager's listeners. It returns early without sending anything
 * when there are no friends, contacts are not ready, or the store is empty. The lists are copied,
 * but the entries are the same objects, so the updates show in the original lists.
 */
package com.pelmevex.app.util;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import pelmevex.max.project.im.MaxApplication;

final class ContactSyncTask implements Runnable {
    final ContactSyncManager owner;

    ContactSyncTask(ContactSyncManager manager) {
        this.owner = manager;
    }

    public final void run() {
        // 如果不存在好友，或者不存在联系人，或者没有同步好，则停止检索
        if ((this.owner.app.friends == null) || (this.owner.app.friends.size() <= 0)
                || !MaxApplication.getInstance().contactsReady
                || (this.owner.contactStore.getContacts().size() <= 0)) {
            return;
        }
        // Copies protect the iteration from later changes to the source lists.
        List<ContactEntry> friends = new ArrayList<ContactEntry>();
        friends.addAll(this.owner.app.friends);

        List<ContactEntry> contacts = new ArrayList<ContactEntry>();
        contacts.addAll(this.owner.contactStore.getContacts());

        for (ContactEntry contactEntry : (List<ContactEntry>) contacts) {
            for (ContactEntry friend : (List<ContactEntry>) friends) {
                // A contact with no numbers leaves the friend loop at once.
                if (contactEntry.phoneNumbers == null) {
                    break;
                }
                if (contactEntry.phoneNumbers.size() <= 0) {
                    break;
                }

                for (String contactNumber : (List<String>) contactEntry.phoneNumbers) {
                    if ((friend.phoneNumbers == null) || (friend.phoneNumbers.size() <= 0)) {
                        continue;
                    }
                    // Only the friend's first number is compared with each of the contact's
                    // numbers; e.g. contact [A, B] and friend [B] match on B.
                    String friendNumber = (String) friend.phoneNumbers.get(0);
                    if (contactNumber.equals(friendNumber)) {
                        friend.status = contactEntry.status;
                        contactEntry.account = friend.account;
                        friend.displayName = contactEntry.displayName;
                        friend.nickname = contactEntry.nickname;
                        friend.phoneList = contactEntry.phoneList;
                        friend.accountList = contactEntry.accountList;
                        contactEntry.signature = friend.signature;

                        // 缓存账号对应的名称
                        MaxApplication.getInstance().accountNameMap.put(friend.account, friend.displayName);
                    } else {
                        // Every non-matching contact number repeats this put, mapping the friend's
                        // first number to the friend's current display name.
                        MaxApplication.getInstance().phoneNameMap.put(friendNumber, friend.displayName);
                    }
                }

            }
        }

        // 将好友列表分发给监听者
        Message msg = new Message();
        // Listeners tell the two results apart by what: 17 carries friends and 18 carries
        // contacts.
        msg.what = 17;
        msg.obj = friends;
        ContactSyncManager.notifyListeners(this.owner, msg);

        // 将联系人列表分发给监听者
        Message contactMsg = new Message();
        contactMsg.what = 18;
        contactMsg.obj = contacts;
        ContactSyncManager.notifyListeners(this.owner, contactMsg);

        Logger.warn("遍历好友与联系人");
    }
}
