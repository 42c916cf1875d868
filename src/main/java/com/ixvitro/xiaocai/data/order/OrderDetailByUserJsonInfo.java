/*
 * Maps the order-detail reply: an integer status code and a list of OrderDetailByUserBodyJsonInfo
 * goods lines.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：OrderDetailByUserJsonInfo.java
* @description: 订单商品明细返回实体类
*
**************************************************************/
public class OrderDetailByUserJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	/**
	 * Holds one element per goods line. It is null if the reply has no body key and empty if the
	 * reply sends an empty array.
	 */
	@Expose
	private List<OrderDetailByUserBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<OrderDetailByUserBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<OrderDetailByUserBodyJsonInfo> body) {
		this.body = body;
	}

}
