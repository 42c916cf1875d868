/*
 * Serializable row type for order lists: six @Expose string fields with plain getters and setters.
 * OrderOperateListDataModel and OrderRecentListDataModel cast their request results to a List of
 * this type and hand it to the paged-list base class.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：OrderListByUserBodyJsonInfo.java
* @description: 订单列表数据实体
*
**************************************************************/
public class OrderListByUserBodyJsonInfo implements Serializable{

	
	private static final long serialVersionUID = 1L;

	/**
	 * All six fields are Strings, including status, amounts, sendTime and num, so any comparison
	 * or arithmetic on them needs explicit conversion by the caller, and a field missing from the
	 * JSON stays null.
	 */
	@Expose
	private String orderId;

	@Expose
	private String status;

	@Expose
	private String grocerName;

	@Expose
	private String amounts;

	@Expose
	private String sendTime;
	
	@Expose
	private String num;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getGrocerName() {
		return grocerName;
	}

	public void setGrocerName(String grocerName) {
		this.grocerName = grocerName;
	}

	public String getAmounts() {
		return amounts;
	}

	public void setAmounts(String amounts) {
		this.amounts = amounts;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
	
	
	
}
