/*
 * One city entry in the city-list reply: a code and a display name, both stored as strings exactly
 * as they arrive.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GetCityListBodyJsonInfo.java
* @description: 城市数据实体类
*
**************************************************************/
public class GetCityListBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as a String, so Gson accepts it whether the JSON sends it quoted or as a bare number.
	 */
	@Expose
	private String cityCode;

	@Expose
	private String cityName;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
