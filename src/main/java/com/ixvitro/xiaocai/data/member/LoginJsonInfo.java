/*
 * Wraps the login reply: an integer status code, a msg string and a LoginBodyJsonInfo that carries
 * the token and the member fields.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：LoginJsonInfo.java
* @description: 登录返回实体类
*
**************************************************************/
public class LoginJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	@Expose
	private String msg;

	/**
	 * Null if the reply has no body key, so check it before reading the token.
	 */
	@Expose
	private LoginBodyJsonInfo body;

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

	public LoginBodyJsonInfo getBody() {
		return body;
	}

	public void setBody(LoginBodyJsonInfo body) {
		this.body = body;
	}

}
