package com.pelmevex.app.model;

/**
 * A friend trend of TrendListRequest: level holds the event type, summary the description, department the app id, status the gold, remark the experience, position the app name; label is the date label and count its running count.
 */
public class ContactDetail {
	public String label;

	private int count;
	private int level;
	private String summary;
	private String department;
	private String status;
	private String remark;
	private String position;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
