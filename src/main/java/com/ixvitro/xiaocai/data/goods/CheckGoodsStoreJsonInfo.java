/*
 * Holds the stock-check response: a status code and a body typed as Object. Gson therefore fills
 * body with a generic structure that follows the JSON, such as a map, a list, a string or a
 * Double.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：CheckGoodsStoreJsonInfo.java
* @description: 商品库存检查返回实体类
*
**************************************************************/
public class CheckGoodsStoreJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	@Expose
	private Object body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}

}
