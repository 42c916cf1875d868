/*
 * One goods line in the cart, with id, name, a float unit price, an int quantity, a picture, and
 * the small and big type names, all marked for Gson. Here num is a number, whereas the order
 * detail rows keep theirs as a String, so a line total is simply price times num: 2.5 times 4
 * gives 10.0.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：OrderGoodsInfo.java
* @description: 购物车商品实体类
*
**************************************************************/
public class OrderGoodsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int goods_id;

	@Expose
	private String name;

	@Expose
	private float price;

	@Expose
	private int num;

	@Expose
	private String pic;

	@Expose
	private String s_name;

	@Expose
	private String b_name;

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

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

}
