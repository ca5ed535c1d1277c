package com.pelmevex.app.model;

/**
 * A show-number / VIP product of OptionsRequest(2) (&lt;info sid description daycount
 * monthcount&gt;): name holds sid, height the day count and width the month count.
 */
public class ItemDetail {
	private String name;
	private String description;
	private int height;
	private int width;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
