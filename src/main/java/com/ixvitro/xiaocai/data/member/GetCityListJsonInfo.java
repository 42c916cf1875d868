/*
 * Maps the city-list reply: an integer status code and a list of GetCityListBodyJsonInfo entries,
 * each a code and name pair.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：GetCityListJsonInfo.java
* @description: 城市列表返回实体类
*
**************************************************************/
public class GetCityListJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	/**
	 * Null rather than empty when the body key is missing, so check for null before iterating.
	 */
	@Expose
	private List<GetCityListBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GetCityListBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<GetCityListBodyJsonInfo> body) {
		this.body = body;
	}

}
