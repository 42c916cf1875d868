/*
 * Wraps the goods detail response: a status code and a single GoodsDetailBodyJsonInfo body rather
 * than a list. Gson leaves body null when the JSON carries none.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GoodsDetailJsonInfo.java
* @description: 商品详情返回实体类
*
**************************************************************/
public class GoodsDetailJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int code;

	@Expose
	private GoodsDetailBodyJsonInfo body;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public GoodsDetailBodyJsonInfo getBody() {
		return body;
	}

	public void setBody(GoodsDetailBodyJsonInfo body) {
		this.body = body;
	}

}
