package com.meltezo.game.model;

/** A special topic (a themed list of games): its banner title, text and picture. */
public class SpecialInfo {

	private String cd;
	private int id;
	private String content;
	private long createTime;
	private String logo;
	private String title;
	private int type;
	private long updateTime;

	public String getCd() { return cd; }
	public void setCd(String cd) { this.cd = cd; }
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public void setCreateTime(long createTime) { this.createTime = createTime; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public long getUpdateTime() { return updateTime; }
	public void setUpdateTime(long updateTime) { this.updateTime = updateTime; }
}
