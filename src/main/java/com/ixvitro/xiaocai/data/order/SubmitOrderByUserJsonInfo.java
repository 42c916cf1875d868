/*
 * Maps the order-submission reply: an integer status code and a SubmitOrderByUserBodyJsonInfo that
 * holds the orderId.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：SubmitOrderByUserJsonInfo.java
* @description: 提交订单返回实体类
*
**************************************************************/
public class SubmitOrderByUserJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	/**
	 * Null when the reply has no body, so calling getBody().getOrderId() needs a null check first.
	 */
	@Expose
	private SubmitOrderByUserBodyJsonInfo body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public SubmitOrderByUserBodyJsonInfo getBody() {
		return body;
	}

	public void setBody(SubmitOrderByUserBodyJsonInfo body) {
		this.body = body;
	}

}
