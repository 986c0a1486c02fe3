/*
 * Profile bean whose field names double as JSON keys. Every field carries @Expose, so each one is
 * included when Gson is set to handle only exposed fields. Province, city, truename, card_type,
 * card_id and postcode have getters only. Nickname, gender, birthday, phone, email and address can
 * also be set.
 */
package com.branovia.live.entities;

import com.google.gson.annotations.Expose;

/**
 * 个人资料，字段名即接口的键名。
 */
public class UserEntryInfo {
	@Expose
	private String nickname;
	/** 性别：1 男，2 女 */
	@Expose
	private int gender;
	@Expose
	private String birthday;
	@Expose
	private String province;
	@Expose
	private String city;
	@Expose
	private String phone;
	@Expose
	private String email;
	@Expose
	private String truename;
	@Expose
	private String card_type;
	@Expose
	private String card_id;
	@Expose
	private String address;
	@Expose
	private String postcode;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * gender defaults to 0 when it is absent, which is neither 1 nor 2.
	 */
	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTruename() {
		return truename;
	}

	public String getCard_type() {
		return card_type;
	}

	public String getCard_id() {
		return card_id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}
}
