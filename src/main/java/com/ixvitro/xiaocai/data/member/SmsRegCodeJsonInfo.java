/*
 * Maps the reply to an SMS code request: an integer status code, a msg string and a
 * SmsRegCodeBodyJsonInfo body, laid out like LoginJsonInfo.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：SmsRegCodeJsonInfo.java
* @description: 短信验证码返回实体类
*
**************************************************************/
public class SmsRegCodeJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	/**
	 * Server text passed through unchanged; it is null when the key is absent.
	 */
	@Expose
	private String msg;

	@Expose
	private SmsRegCodeBodyJsonInfo body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public SmsRegCodeBodyJsonInfo getBody() {
		return body;
	}

	public void setBody(SmsRegCodeBodyJsonInfo body) {
		this.body = body;
	}

}
