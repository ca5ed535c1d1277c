package pelmevex.max.project.im.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message as it crosses the IPC interfaces. The timestamp is in seconds since the
 * epoch, as text (the chat code multiplies it by 1000).
 */
public class Message implements Parcelable {

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel source) {
			Message message = new Message(source.readString());
			message.body = source.readString();
			message.timestamp = source.readString();
			return message;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};

	private final String to;
	private String body;
	private String timestamp;

	public Message(String to) {
		this.to = to;
		this.timestamp = String.valueOf(System.currentTimeMillis() / 1000L);
	}

	public String getTo() {
		return to;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(to);
		dest.writeString(body);
		dest.writeString(timestamp);
	}
}
