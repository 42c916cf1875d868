/*
 * Maps the street-list reply: an integer status code and a list of GetStreetListBodyJsonInfo
 * entries, laid out field for field like the city and area list replies.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：GetStreetListJsonInfo.java
* @description: 街道列表返回实体类
*
**************************************************************/
public class GetStreetListJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An int, so a missing key reads as 0 rather than null.
	 */
	@Expose
	private int code;

	@Expose
	private List<GetStreetListBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GetStreetListBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<GetStreetListBodyJsonInfo> body) {
		this.body = body;
	}

}
