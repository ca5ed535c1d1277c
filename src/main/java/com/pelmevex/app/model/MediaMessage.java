package com.pelmevex.app.model;

import android.net.Uri;

/**
 * A voice chat message: content is the voice file's url, fileName the local file, duration in
 * milliseconds.
 */
public class MediaMessage extends BaseMessage {
	private String sender;
	private String content;
	private String fileName;
	private int duration;
	/** the sender's avatar uri, kept as text so the message stays serializable */
	private String mediaUri;

	/** A received voice message. */
	public MediaMessage(String sender, String content, Uri mediaUri) {
		this.sender = sender;
		this.content = content;
		this.mediaUri = mediaUri != null ? mediaUri.toString() : null;
	}

	/** A recorded voice message to send. */
	public MediaMessage(String sender, String content, String fileName, int duration) {
		this.sender = sender;
		this.content = content;
		this.fileName = fileName;
		this.duration = duration;
	}

	/** The local copy of a received voice message and its length in milliseconds. */
	public void setFile(String fileName, int duration) {
		this.fileName = fileName;
		this.duration = duration;
	}

	@Override
	public int getMsgType() {
		return TYPE_MEDIA;
	}

	public String getSender() {
		return sender;
	}

	public String getContent() {
		return content;
	}

	public String getFileName() {
		return fileName;
	}

	public int getDuration() {
		return duration;
	}

	public Uri getMediaUri() {
		return mediaUri != null ? Uri.parse(mediaUri) : null;
	}
}
