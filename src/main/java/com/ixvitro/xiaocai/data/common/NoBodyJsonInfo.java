/*
 * Holds a response that carries only a status code and a message. The Expose marks let a Gson
 * instance built to include only exposed fields read and write both fields.
 */
package com.ixvitro.xiaocai.data.common;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：NoBodyJsonInfo.java
* @description: 无返回数据的接口返回实体类
*
**************************************************************/
public class NoBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	@Expose
	private String msg;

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

}
