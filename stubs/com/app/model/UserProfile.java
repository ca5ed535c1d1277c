package com.app.model;

/**
 * Stand-in for the game-wall SDK's item bean (the SDK can't be had here). Only the members the app calls:
 * session id = icon URL, birthday = cache prefix, avatar URL = game name, email = minutes rewarded,
 * nickname = game id.
 */
public class UserProfile {
	private final String sessionId;
	private final String birthday;
	private final String avatarUrl;
	private final String email;
	private final String nickname;

	public UserProfile(String nickname, String avatarUrl, String sessionId, String birthday, String email) {
		this.nickname = nickname;
		this.avatarUrl = avatarUrl;
		this.sessionId = sessionId;
		this.birthday = birthday;
		this.email = email;
	}

	public String getSessionId() { return sessionId; }
	public String getBirthday() { return birthday; }
	public String getAvatarUrl() { return avatarUrl; }
	public String getEmail() { return email; }
	public String getNickname() { return nickname; }
}
