package com.meltezo.game.model;

/** The detail of one game (GameDetailTask), as GameDetailActivity shows it. */
public class GameDetail {

	private String cd;
	private String name;
	private String icon;
	private String size;
	private String score;
	private String packageName;
	private String give;
	private String unit;
	private String type;
	private String language;
	private String recommend;
	private String version;
	private String updateTime;
	/** Screenshot urls, comma separated. */
	private String imgs;
	/** Html description. */
	private String intro;
	/** 1 when the screenshots are in portrait. */
	private int vertical;
	/** 1 when a virus scan flagged the game. */
	private int virus;
	private int ad;
	private int privacy;
	private int official;
	private String url;

	public void setCd(String cd) { this.cd = cd; }
	public String getGameId() { return cd; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getIconUrl() { return icon; }
	public void setSize(String size) { this.size = size; }
	public String getSize() { return size; }
	public void setScore(String score) { this.score = score; }
	public String getRating() { return score; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getPackageName() { return packageName; }
	public void setGive(String give) { this.give = give; }
	public String getGive() { return give; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getUnit() { return unit; }
	public void setType(String type) { this.type = type; }
	public String getCategory() { return type; }
	public void setLanguage(String language) { this.language = language; }
	public String getLanguage() { return language; }
	public void setRecommend(String recommend) { this.recommend = recommend; }
	public void setVersion(String version) { this.version = version; }
	public String getVersion() { return version; }
	public void setUpdateTime(String updateTime) { this.updateTime = updateTime; }
	public String getUpdateTime() { return updateTime; }
	public void setImgs(String imgs) { this.imgs = imgs; }
	public String getSnapshots() { return imgs; }
	public void setIntro(String intro) { this.intro = intro; }
	public String getDescription() { return intro; }
	public void setVertical(int vertical) { this.vertical = vertical; }
	/** 1 for portrait screenshots. */
	public int getSnapshotType() { return vertical; }
	public void setVirus(int virus) { this.virus = virus; }
	public void setAd(int ad) { this.ad = ad; }
	public int getAdFlag() { return ad; }
	public void setPrivate(int privacy) { this.privacy = privacy; }
	public int getPrivacyFlag() { return privacy; }
	public void setOfficial(int official) { this.official = official; }
	/** The fee row's flag: the detail answer carries none, so the row keeps its "free" look. */
	public int getFeeFlag() { return 0; }
	public void setUrl(String url) { this.url = url; }
	public String getDownloadUrl() { return url; }
}
