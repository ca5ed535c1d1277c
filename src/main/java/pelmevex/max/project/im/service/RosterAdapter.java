package pelmevex.max.project.im.service;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;

import pelmevex.max.project.im.service.ipc.RosterListener;
import pelmevex.max.project.im.service.ipc.RosterStub;

/**
 * The roster (IRoster) over Smack's roster. Changes go to the RosterListeners; a removal is
 * also sent as the broadcast "IRoster" (IRosterEventReceiver).
 */
final class RosterAdapter extends RosterStub implements org.jivesoftware.smack.roster.RosterListener {

	private final org.jivesoftware.smack.roster.Roster roster;
	private final Context context;
	private final List<RosterListener> listeners = new ArrayList<RosterListener>();

	RosterAdapter(org.jivesoftware.smack.roster.Roster roster, Context context) {
		this.roster = roster;
		this.context = context;
		roster.addRosterListener(this);
	}

	private static BareJid bare(String address) {
		return JidCreate.bareFromOrThrowUnchecked(address);
	}

	private static Contact toContact(RosterEntry entry) {
		Contact contact = new Contact(entry.getJid().toString());
		contact.setName(entry.getName());
		return contact;
	}

	@Override
	public void addContact(String address, String name) {
		try {
			roster.createItemAndRequestSubscription(bare(address), name, null);
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}

	@Override
	public synchronized void addRosterListener(RosterListener rosterListener) {
		if (rosterListener != null) {
			listeners.add(rosterListener);
		}
	}

	@Override
	public synchronized void removeRosterListener(RosterListener rosterListener) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i).asBinder() == rosterListener.asBinder()) {
				listeners.remove(i);
			}
		}
	}

	@Override
	public Contact findContact(String address, String name, String[] groups) {
		return getContact(address);
	}

	@Override
	public List getAllContacts() {
		List<Contact> contacts = new ArrayList<Contact>();
		for (RosterEntry entry : roster.getEntries()) {
			contacts.add(toContact(entry));
		}
		return contacts;
	}

	@Override
	public Contact getContact(String address) {
		RosterEntry entry = roster.getEntry(bare(address));
		return entry == null ? null : toContact(entry);
	}

	@Override
	public List getGroups() {
		List<String> names = new ArrayList<String>();
		for (RosterGroup group : roster.getGroups()) {
			names.add(group.getName());
		}
		return names;
	}

	@Override
	public PresenceAdapter getPresence(String address) {
		return new PresenceAdapter(roster.getPresence(bare(address)));
	}

	@Override
	public void removeContact(String address) {
		RosterEntry entry = roster.getEntry(bare(address));
		if (entry != null) {
			try {
				roster.removeEntry(entry);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void renameContact(String address, String name) {
		RosterEntry entry = roster.getEntry(bare(address));
		if (entry != null) {
			try {
				entry.setName(name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void setContactGroup(String address, String group) {
		RosterEntry entry = roster.getEntry(bare(address));
		if (entry != null) {
			RosterGroup rosterGroup = roster.getGroup(group);
			try {
				if (rosterGroup == null) {
					rosterGroup = roster.createGroup(group);
				}
				rosterGroup.addEntry(entry);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void updateContact(Contact contact) {
		if (contact != null) {
			renameContact(contact.getJid(), contact.getName());
		}
	}

	private synchronized List<RosterListener> targets() {
		return new ArrayList<RosterListener>(listeners);
	}

	private static List<String> addresses(Collection<Jid> jids) {
		List<String> list = new ArrayList<String>();
		for (Jid jid : jids) {
			list.add(jid.toString());
		}
		return list;
	}

	@Override
	public void entriesAdded(Collection<Jid> addresses) {
		for (RosterListener listener : targets()) {
			try {
				listener.onEntriesAdded(addresses(addresses));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void entriesUpdated(Collection<Jid> addresses) {
		for (RosterListener listener : targets()) {
			try {
				listener.onEntriesUpdated(addresses(addresses));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void entriesDeleted(Collection<Jid> addresses) {
		for (RosterListener listener : targets()) {
			try {
				listener.onEntriesRemoved(addresses(addresses));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		context.sendBroadcast(new Intent("IRoster"));
	}

	@Override
	public void presenceChanged(Presence presence) {
		for (RosterListener listener : targets()) {
			try {
				listener.onPresenceChanged(new PresenceAdapter(presence));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
