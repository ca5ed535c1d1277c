package com.meltezo.game.controller.download;

/**
 * One download of the game centre (table t_download_info). state: 0 not (or no longer)
 * downloading, 1 downloading, 2 downloaded, 3 paused, 5 installed (reported). type 1: a game
 * whose download is reported to the server.
 */
public class PendingRecord {

	private String id;
	private String name;
	private String url;
	private String packageName;
	private String icon;
	private String savePath;
	private Integer state = Integer.valueOf(0);
	private Integer type = Integer.valueOf(1);

	/** The game's code (column appCd). */
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getSavePath() { return savePath; }
	public void setSavePath(String savePath) { this.savePath = savePath; }
	public Integer getState() { return state; }
	public void setState(Integer state) { this.state = state; }
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
}
