/*
 * One goods entry of a goods list response as Gson reads it: id, name, description, price, unit
 * and the picture field g_pic1. The price is a String here, unlike the float price in
 * GoodsDetailBodyJsonInfo and OrderGoodsInfo, so it must be parsed before any arithmetic. Fields
 * missing from the JSON stay null, or 0 for goods_id.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GoodListBodyJsonInfo.java
* @description: 商品列表数据实体类
*
**************************************************************/
public class GoodListBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int goods_id;

	@Expose
	private String name;

	@Expose
	private String desc;

	@Expose
	private String price;

	@Expose
	private String unit;

	@Expose
	private String g_pic1;

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getG_pic1() {
		return g_pic1;
	}

	public void setG_pic1(String g_pic1) {
		this.g_pic1 = g_pic1;
	}

}
