package pelmevex.max.project.im.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.Presence;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;

import pelmevex.max.project.im.utils.PresenceModeMapper;
import pelmevex.max.project.im.utils.PresenceStatusMapper;

/**
 * A presence packet as it crosses the IPC interfaces: its type and mode as the codes of
 * PresenceStatusMapper / PresenceModeMapper, its status text and its addresses.
 */
public class PresenceAdapter implements Parcelable {

	public static final Parcelable.Creator<PresenceAdapter> CREATOR = new Parcelable.Creator<PresenceAdapter>() {
		@Override
		public PresenceAdapter createFromParcel(Parcel source) {
			return new PresenceAdapter(source.readInt(), source.readInt(), source.readString(),
					source.readString(), source.readString());
		}

		@Override
		public PresenceAdapter[] newArray(int size) {
			return new PresenceAdapter[size];
		}
	};

	private final int type;
	private final int mode;
	private final String status;
	private final String from;
	private final String to;

	public PresenceAdapter(Presence presence) {
		this(PresenceStatusMapper.presenceCode(presence), PresenceModeMapper.presencePriority(presence),
				presence.getStatus(), presence.getFrom() == null ? null : presence.getFrom().toString(),
				presence.getTo() == null ? null : presence.getTo().toString());
	}

	PresenceAdapter(int type, int mode, String status, String from, String to) {
		this.type = type;
		this.mode = mode;
		this.status = status;
		this.from = from;
		this.to = to;
	}

	/**
	 * Builds the packet again from the codes (the reverse of PresenceStatusMapper.presenceCode).
	 */
	Presence toPresence() {
		Presence.Type presenceType;
		switch (type) {
		case 200:
			presenceType = Presence.Type.unavailable;
			break;
		case 300:
			presenceType = Presence.Type.subscribe;
			break;
		case 400:
			presenceType = Presence.Type.subscribed;
			break;
		case 500:
			presenceType = Presence.Type.unsubscribe;
			break;
		case 600:
			presenceType = Presence.Type.unsubscribed;
			break;
		default:
			presenceType = Presence.Type.available;
			break;
		}
		Presence presence = new Presence(presenceType);
		presence.setStatus(status);
		if (presenceType == Presence.Type.available) {
			presence.setMode(PresenceModeMapper.modeForPriority(mode));
		}
		if (to != null) {
			Jid jid = JidCreate.fromOrThrowUnchecked(to);
			presence.setTo(jid);
		}
		return presence;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(mode);
		dest.writeString(status);
		dest.writeString(from);
		dest.writeString(to);
	}
}
