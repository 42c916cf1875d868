/*
 * Maps the order-info reply: an integer status code and one GetOrderInfoBodyJsonInfo object
 * holding time, contact, phone and address.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GetOrderInfoByJsonInfo.java
* @description: 订单信息返回实体类
*
**************************************************************/
public class GetOrderInfoByJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	/**
	 * A single object, so the JSON body must be an object, not a list; it is null if absent.
	 */
	@Expose
	private GetOrderInfoBodyJsonInfo body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public GetOrderInfoBodyJsonInfo getBody() {
		return body;
	}

	public void setBody(GetOrderInfoBodyJsonInfo body) {
		this.body = body;
	}

}
