/*
 * Describes one goods line of an order to be sent: goods_id, name, num and money. Every field
 * carries @Expose, so all four reach the JSON whether or not Gson drops unexposed fields.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：SummitOrderGoodsDetailInfo.java
* @description: 提交订单商品明细实体类
*
**************************************************************/
public class SummitOrderGoodsDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int goods_id;

	@Expose
	private String name;

	/**
	 * num and money are Strings, so the caller formats the values before setting them.
	 */
	@Expose
	private String num;

	@Expose
	private String money;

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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

}
