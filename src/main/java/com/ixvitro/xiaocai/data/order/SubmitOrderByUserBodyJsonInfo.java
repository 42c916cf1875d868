/*
 * Carries the data part of an order-submission reply, which is only the orderId string.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：SubmitOrderByUserBodyJsonInfo.java
* @description: 提交订单返回数据实体类
*
**************************************************************/
public class SubmitOrderByUserBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A String, so ids with leading zeros or letters pass through unchanged.
	 */
	@Expose
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

}
