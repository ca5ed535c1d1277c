package pelmevex.max.project.im.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of a privacy list (its type and value, e.g. "jid" and "a@b"), as PrivacyListManagerStub
 * reads it from a Parcel.
 */
public class PrivacyListItem implements Parcelable {

	public static final Parcelable.Creator<PrivacyListItem> CREATOR = new Parcelable.Creator<PrivacyListItem>() {
		@Override
		public PrivacyListItem createFromParcel(Parcel source) {
			return new PrivacyListItem(source.readString(), source.readString());
		}

		@Override
		public PrivacyListItem[] newArray(int size) {
			return new PrivacyListItem[size];
		}
	};

	private final String type;
	private final String value;

	public PrivacyListItem(String type, String value) {
		this.type = type;
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeString(value);
	}
}
