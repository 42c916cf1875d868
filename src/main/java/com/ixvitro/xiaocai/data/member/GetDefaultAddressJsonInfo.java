/*
 * Maps the reply for a single address: a status code and one AddressListBodyJsonInfo, the same
 * entry type the address-list reply holds in its list.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GetDefaultAddressJsonInfo.java
* @description: 默认收货地址返回实体类
*
**************************************************************/
public class GetDefaultAddressJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	/**
	 * A single object, not a list, so the JSON body must be an object.
	 */
	@Expose
	private AddressListBodyJsonInfo body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public AddressListBodyJsonInfo getBody() {
		return body;
	}

	public void setBody(AddressListBodyJsonInfo body) {
		this.body = body;
	}

}
