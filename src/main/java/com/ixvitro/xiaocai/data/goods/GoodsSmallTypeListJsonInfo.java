/*
 * Wraps a small type list response: a status code and the list of GoodsSmallTypeListBodyJsonInfo
 * entries. Gson fills both fields, and a missing body stays null.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**************************************************************
* 
* @filename：GoodsSmallTypeListJsonInfo.java
* @description: 商品小类列表返回实体类
*
**************************************************************/
public class GoodsSmallTypeListJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	@Expose
	private List<GoodsSmallTypeListBodyJsonInfo> body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public List<GoodsSmallTypeListBodyJsonInfo> getBody() {
		return body;
	}

	public void setBody(List<GoodsSmallTypeListBodyJsonInfo> body) {
		this.body = body;
	}

}
