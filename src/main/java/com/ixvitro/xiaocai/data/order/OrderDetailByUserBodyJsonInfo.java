/*
 * Describes one goods line in an order's detail reply: detailId, goods_id, name, num, showPrice,
 * s_name, b_name, g_pic1 and backnum. Unless a naming policy is set, Gson matches each field to
 * the JSON key of the same name, so renaming a field changes which key it reads.
 */
package com.ixvitro.xiaocai.data.order;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：OrderDetailByUserBodyJsonInfo.java
* @description: 订单商品明细数据实体类
*
**************************************************************/
public class OrderDetailByUserBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String detailId;

	/**
	 * The only int field; all the others are Strings, so num and showPrice must be parsed before
	 * any arithmetic.
	 */
	@Expose
	private int goods_id;

	@Expose
	private String name;

	@Expose
	private String num;

	/**
	 * Kept as display text in whatever number format the server sent.
	 */
	@Expose
	private String showPrice;

	@Expose
	private String s_name;

	@Expose
	private String b_name;

	@Expose
	private String g_pic1;

	/**
	 * A String like num; nothing in this class compares it with num or checks it against num.
	 */
	@Expose
	private String backnum;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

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

	public String getShowPrice() {
		return showPrice;
	}

	public void setShowPrice(String showPrice) {
		this.showPrice = showPrice;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public String getB_name() {
		return b_name;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	public String getG_pic1() {
		return g_pic1;
	}

	public void setG_pic1(String g_pic1) {
		this.g_pic1 = g_pic1;
	}

	public String getBacknum() {
		return backnum;
	}

	public void setBacknum(String backnum) {
		this.backnum = backnum;
	}

}
