/*
 * Wraps a goods list response, in which Gson fills code and body, the list of GoodListBodyJsonInfo
 * entries. body stays null when the JSON has no body field, so it must be checked before
 * iterating.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：GoodListJsonInfo.java
* @description: 商品列表返回实体类
*
**************************************************************/
public class GoodListJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	@Expose
	private List<GoodListBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GoodListBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<GoodListBodyJsonInfo> body) {
		this.body = body;
	}

}
