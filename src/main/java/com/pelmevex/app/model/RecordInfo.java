package com.pelmevex.app.model;

/**
 * A reward of RewardListRequest: its level and its text.
 */
public class RecordInfo {
	public int type;
	public String name;
}
