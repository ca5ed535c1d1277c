package com.meltezo.game.controller.database;

/** A game of "my games" (table t_mygame): an installed game the centre knows. */
public class DownloadRecord {

	private String cd;
	private String name;
	private String packageName;
	private String url;
	private String icon;
	/** The downloaded apk's path, "" when the game was installed otherwise. */
	private String downDir;

	public DownloadRecord() {
	}

	public DownloadRecord(String cd, String name, String packageName, String url, String icon, String downDir) {
		this.cd = cd;
		this.name = name;
		this.packageName = packageName;
		this.url = url;
		this.icon = icon;
		this.downDir = downDir;
	}

	public String getCd() { return cd; }
	public void setCd(String cd) { this.cd = cd; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getDownDir() { return downDir; }
	public void setDownDir(String downDir) { this.downDir = downDir; }
	/** The apk's path, to install from. */
	public String getFilePath() { return downDir; }
}
