/*
 * One street entry in the street-list reply, pairing a street code with its display name; Gson
 * copies both from the JSON as plain strings.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GetStreetListBodyJsonInfo.java
* @description: 街道数据实体类
*
**************************************************************/
public class GetStreetListBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null if the entry lacks this key; nothing in this class checks it.
	 */
	@Expose
	private String streetCode;

	@Expose
	private String streetName;

	public String getStreetCode() {
		return streetCode;
	}

	public void setStreetCode(String streetCode) {
		this.streetCode = streetCode;
	}

	public String getStreetName() {
		return streetName;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

}
