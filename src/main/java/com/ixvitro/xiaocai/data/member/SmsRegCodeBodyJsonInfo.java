/*
 * Plain serializable holder for one string field, checkCode, set and read only through its setter
 * and getter; @Expose lets a Gson instance limited to exposed fields map it.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：SmsRegCodeBodyJsonInfo.java
* @description: 短信验证码返回实体类
*
**************************************************************/
public class SmsRegCodeBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String checkCode;

	public String getCheckCode() {
		return checkCode;
	}

	public void setCheckCode(String checkCode) {
		this.checkCode = checkCode;
	}
	
}
