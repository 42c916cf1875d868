/*
 * Holds the data part of a login reply: token, memberId, loginName, memberName and addressNum.
 * Each is a String that Gson fills from the exposed fields.
 */
package com.ixvitro.xiaocai.data.member;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：LoginBodyJsonInfo.java
* @description: 登录返回数据实体类
*
**************************************************************/
public class LoginBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a plain string; this class neither checks nor expires it.
	 */
	@Expose
	private String token;

	@Expose
	private String memberId;

	@Expose
	private String loginName;

	@Expose
	private String memberName;

	/**
	 * A String, not an int, so any numeric use means parsing it in the caller, and the caller must
	 * also handle null.
	 */
	@Expose
	private String addressNum;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getAddressNum() {
		return addressNum;
	}

	public void setAddressNum(String addressNum) {
		this.addressNum = addressNum;
	}

}
