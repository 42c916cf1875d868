/*
 * Holds one order's summary as the server sends it: order time, contact man, phone number and
 * address. Each is a String, with no parsing or formatting applied.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GetOrderInfoBodyJsonInfo.java
* @description: 订单信息数据实体类
*
**************************************************************/
public class GetOrderInfoBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as raw text rather than a date type, so any formatting or comparison must parse it
	 * first.
	 */
	@Expose
	private String orderTime;

	@Expose
	private String contactMan;

	/**
	 * No format check is made on this value.
	 */
	@Expose
	private String phoneNum;

	@Expose
	private String address;

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

}
