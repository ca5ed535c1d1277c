package pelmevex.max.project.im.service;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IM contact, named by its bare jid ("account@imIp"). It crosses the IPC interfaces as a
 * Parcelable; its Uri has the form "xmpp:jid".
 */
public class Contact implements Parcelable {

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		@Override
		public Contact createFromParcel(Parcel source) {
			Contact contact = new Contact(source.readString());
			contact.name = source.readString();
			return contact;
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};

	private final String jid;
	private String name;

	public Contact(String jid) {
		// A full jid ("a@b/resource") is kept as its bare part.
		int slash = jid.indexOf('/');
		this.jid = slash >= 0 ? jid.substring(0, slash) : jid;
	}

	/**
	 * The Uri's scheme-specific part is the jid, as in "xmpp:account@host".
	 */
	public Contact(Uri uri) {
		this(uri.getSchemeSpecificPart());
	}

	public String getJid() {
		return jid;
	}

	public Uri getUri() {
		return Uri.fromParts("xmpp", jid, null);
	}

	/**
	 * The roster name when the roster has one, else the jid.
	 */
	public String getName() {
		return name != null && name.length() > 0 ? name : jid;
	}

	void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(jid);
		dest.writeString(name);
	}
}
