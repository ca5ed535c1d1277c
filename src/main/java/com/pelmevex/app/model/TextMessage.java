package com.pelmevex.app.model;

import android.net.Uri;

/**
 * A text chat message.
 */
public class TextMessage extends BaseMessage {
	private String sender;
	private String text;
	/** the sender's avatar uri, kept as text so the message stays serializable */
	private String uri;

	public TextMessage(String sender, String text, Uri uri) {
		this.sender = sender;
		this.text = text;
		this.uri = uri != null ? uri.toString() : null;
	}

	/** A message with no sender (the system greeting). */
	public TextMessage(String text) {
		this(null, text, null);
	}

	@Override
	public int getMsgType() {
		return TYPE_TEXT;
	}

	public String getSender() {
		return sender;
	}

	public String getText() {
		return text;
	}

	public Uri getUri() {
		return uri != null ? Uri.parse(uri) : null;
	}
}
