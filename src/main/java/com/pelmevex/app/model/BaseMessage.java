package com.pelmevex.app.model;

import java.io.Serializable;

/**
 * A chat message passed between the IM service and the screens (Intent extra
 * "ChatMessageObject"). extra holds its time in seconds.
 */
public abstract class BaseMessage implements Serializable {
	public static final int TYPE_TEXT = 1001;
	public static final int TYPE_MEDIA = 1002;

	private String extra;

	/** 1001 text, 1002 voice. */
	public abstract int getMsgType();

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
