package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GetAreaListBodyJsonInfo.java
* @description: 区县数据实体类
*
**************************************************************/
public class GetAreaListBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String areaCode;

	@Expose
	private String areaName;

	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

}
