package com.pelmevex.app.model;

/**
 * A friend trend of AccountListRequest; time is "yyyy-MM-dd HH:mm:ss".
 */
public class FriendTrend {
	public String id;
	public String phone;
	public String time;
	public String content;

	public String getPhone() {
		return phone;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}
}
