package com.meltezo.game.model;

/** One game of a list (game list, ranking, topic), as the server describes it. */
public class GameInfo {

	private String cd;
	private String icon;
	private String name;
	private String score;
	private String size;
	private String give;
	private String unit;
	private String recommend;
	private String type;
	private int onliners;
	private String url;
	private String packageName;
	private int label;
	private String logo;
	private int recommendType;
	private int installed;
	private int state;
	private int source;

	public String getCd() { return cd; }
	public void setCd(String cd) { this.cd = cd; }
	/** The game's code on the server. */
	public String getGameId() { return cd; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getIconUrl() { return icon; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getScore() { return score; }
	public void setScore(String score) { this.score = score; }
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	public String getGive() { return give; }
	public void setGive(String give) { this.give = give; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getRecommend() { return recommend; }
	public void setRecommend(String recommend) { this.recommend = recommend; }
	/** The ranking answer spells it "recommand". */
	public void setRecommand(String recommend) { this.recommend = recommend; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public void setOnliners(int onliners) { this.onliners = onliners; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getDownloadUrl() { return url; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public int getLabel() { return label; }
	public void setLabel(int label) { this.label = label; }
	public String getLogo() { return logo; }
	public void setLogo(String logo) { this.logo = logo; }
	public int getRecommendType() { return recommendType; }
	public void setRecommendType(int recommendType) { this.recommendType = recommendType; }
	public void setInstalled(int installed) { this.installed = installed; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	/** 1 for a game of the ranking. */
	public void setSource(int source) { this.source = source; }
}
