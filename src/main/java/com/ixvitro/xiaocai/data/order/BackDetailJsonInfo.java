/*
 * Serializable holder for four string fields, detailId, backnum, backmoney and goods_id, each
 * marked @Expose and reached through a plain getter and setter pair with no checks or conversion.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：BackDetailJsonInfo.java
* @description: 退货明细实体类
*
**************************************************************/
public class BackDetailJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String detailId;

	@Expose
	private String backnum;

	/**
	 * This value is kept as a String, so no parsing or rounding happens here, and a caller that
	 * computes with it must convert it first.
	 */
	@Expose
	private String backmoney;
	
	@Expose
	private String goods_id;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getBacknum() {
		return backnum;
	}

	public void setBacknum(String backnum) {
		this.backnum = backnum;
	}

	public String getBackmoney() {
		return backmoney;
	}

	public void setBackmoney(String backmoney) {
		this.backmoney = backmoney;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
	
	
}
