/*
 * Maps the order-list reply: an integer status code and a list of OrderListByUserBodyJsonInfo
 * entries, built like the other list replies.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：OrderListByUserJsonInfo.java
* @description: 订单列表返回实体类
*
**************************************************************/
public class OrderListByUserJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so a missing key gives 0, which cannot be told apart from an explicit 0,
	 * and it is never null.
	 */
	@Expose
	private int code;

	@Expose
	private List<OrderListByUserBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<OrderListByUserBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<OrderListByUserBodyJsonInfo> body) {
		this.body = body;
	}

}
