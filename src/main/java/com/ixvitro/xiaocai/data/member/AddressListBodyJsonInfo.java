/*
 * One saved delivery address as Gson reads it: an int id, the contact's name and phone, a code and
 * a name for each of city, area and street, a detail line, and a default flag. AddressListAdapter
 * joins cityName, areaName, streetName and detail with no separator for display. It shows the
 * green icon only when defaultFlag equals the string "1".
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：AddressListBodyJsonInfo.java
* @description: 收货地址数据实体类
*
**************************************************************/
public class AddressListBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int id;

	@Expose
	private String contactMan;

	@Expose
	private String phoneNum;

	/**
	 * Each of city, area and street has a code field beside its name field; AddressListAdapter
	 * reads only the names.
	 */
	@Expose
	private String cityCode;

	@Expose
	private String cityName;

	@Expose
	private String areaCode;

	@Expose
	private String areaName;

	@Expose
	private String streetCode;

	@Expose
	private String streetName;

	@Expose
	private String detail;

	/**
	 * A String rather than a boolean: "1" marks the default address, and AddressListAdapter treats
	 * any other value, including null, as not default.
	 */
	@Expose
	private String defaultFlag;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContactMan() {
		return contactMan;
	}

	public void setContactMan(String contactMan) {
		this.contactMan = contactMan;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getStreetCode() {
		return streetCode;
	}

	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getDefaultFlag() {
		return defaultFlag;
	}

	public void setDefaultFlag(String defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

}
