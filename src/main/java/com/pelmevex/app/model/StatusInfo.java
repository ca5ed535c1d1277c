package com.pelmevex.app.model;

/**
 * A row of the recharge-method list: its text and its icon (a drawable id).
 */
public class StatusInfo {
	private String message;
	private int status;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
