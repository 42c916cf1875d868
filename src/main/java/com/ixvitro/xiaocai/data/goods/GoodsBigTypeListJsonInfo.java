/*
 * Wraps the big type list response: a status code and the list of GoodsBigTypeListBodyJsonInfo
 * entries. Gson fills both fields; code stays 0 and body stays null when the JSON leaves them out.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：GoodsBigTypeListJsonInfo.java
* @description: 商品大类列表返回实体类
*
**************************************************************/
public class GoodsBigTypeListJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	@Expose
	private List<GoodsBigTypeListBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GoodsBigTypeListBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<GoodsBigTypeListBodyJsonInfo> body) {
		this.body = body;
	}

}
