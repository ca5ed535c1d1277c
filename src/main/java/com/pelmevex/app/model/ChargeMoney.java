package com.pelmevex.app.model;

/**
 * A recharge amount offered by the server (&lt;content text money imgurl imgname&gt;).
 */
public class ChargeMoney {
	private String money;
	private String description;
	private String imageUrl;
	private String imageName;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
