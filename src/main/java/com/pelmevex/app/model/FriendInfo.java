package com.pelmevex.app.model;

/**
 * A friend's details (the friend element of FriendInfoRequest's reply).
 */
public class FriendInfo {
	public String account;
	/** userlevel; -1 when absent */
	public int userLevel;
	/** headimg: the portrait url */
	public String headImg;
	public String appName;
	public String appId;
	public String nickname;
	/** neweventdes: the latest event */
	public String newEventDes;
	/** sumzb: the gold earned in all */
	public String sumZb;
	/** experence */
	public String experience;
	/** isapp */
	public int isApp;
	public String phone;
}
