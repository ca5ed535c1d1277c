package com.pelmevex.app.model;

/**
 * A friend of FriendListRequest2 (a trend list entry). The server attributes are kept under these
 * names: street = inserttime, district = account, phoneNumber = zbnum, website = experence,
 * email = neweventdes, city = headimg, company = userlevel, province = nickname, jobTitle = appid,
 * hobby = appname, nickname = isapp (the event type), gender = phone.
 */
public class ProfileInfo {
	private String street;
	private String district;
	private String phoneNumber;
	private String website;
	private String email;
	private String city;
	private String company;
	private String province;
	private String jobTitle;
	private String hobby;
	private String nickname;
	private String gender;

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getHobby() {
		return hobby;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}
}
