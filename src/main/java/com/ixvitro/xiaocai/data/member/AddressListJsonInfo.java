/*
 * Maps a reply that holds an integer status code and a list of AddressListBodyJsonInfo entries.
 * Gson reads and writes it through the @Expose fields, and the setters let code build one by hand.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：AddressListJsonInfo.java
* @description: 收货地址列表返回实体类
*
**************************************************************/
public class AddressListJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	/**
	 * Stays null when the reply has no body key, and is empty when the reply sends an empty array.
	 */
	@Expose
	private List<AddressListBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<AddressListBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<AddressListBodyJsonInfo> body) {
		this.body = body;
	}

}
