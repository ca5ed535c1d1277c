package com.meltezo.game.model;

/**
 * One ad of the game centre's banner. type says what a tap opens: TYPE_GAME the game objcd,
 * TYPE_SPECIAL the topic objcd, TYPE_WEB the page url.
 */
public class AdItem {

	public static final int TYPE_GAME = 1;
	public static final int TYPE_SPECIAL = 2;
	public static final int TYPE_WEB = 3;

	private String img;
	private String url;
	private String objcd;
	private String desc;
	private int type;
	private String unit;
	private String give;

	public String getImg() { return img; }
	public void setImg(String img) { this.img = img; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getObjcd() { return objcd; }
	public void setObjcd(String objcd) { this.objcd = objcd; }
	public String getDesc() { return desc; }
	public void setDesc(String desc) { this.desc = desc; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public String getUnit() { return unit; }
	public void setUnit(String unit) { this.unit = unit; }
	public String getGive() { return give; }
	public void setGive(String give) { this.give = give; }
}
