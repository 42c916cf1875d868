/*
 * Details of one goods item as Gson reads them: id, name, a float price, unit, description, the
 * small and big type names, and five picture fields from g_pic1 to g_pic5, each with its own
 * accessors. A picture field missing from the JSON stays null, so code that shows a gallery has to
 * skip the null ones.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GoodsDetailBodyJsonInfo.java
* @description: 商品详情数据实体类
*
**************************************************************/
public class GoodsDetailBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private int goods_id;

	@Expose
	private String name;

	/**
	 * A float stores a price such as 0.1 only approximately, so sums of such prices can show extra
	 * digits.
	 */
	@Expose
	private float price;

	@Expose
	private String unit;

	/**
	 * With no SerializedName, Gson matches the JSON key gDesc exactly; the accessors are named
	 * getgDesc and setgDesc.
	 */
	@Expose
	private String gDesc;

	@Expose
	private String s_name;

	@Expose
	private String b_name;

	@Expose
	private String g_pic1;

	@Expose
	private String g_pic2;

	@Expose
	private String g_pic3;

	@Expose
	private String g_pic4;

	@Expose
	private String g_pic5;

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

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getgDesc() {
		return gDesc;
	}

	public void setgDesc(String gDesc) {
		this.gDesc = gDesc;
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

	public String getG_pic2() {
		return g_pic2;
	}

	public void setG_pic2(String g_pic2) {
		this.g_pic2 = g_pic2;
	}

	public String getG_pic3() {
		return g_pic3;
	}

	public void setG_pic3(String g_pic3) {
		this.g_pic3 = g_pic3;
	}

	public String getG_pic4() {
		return g_pic4;
	}

	public void setG_pic4(String g_pic4) {
		this.g_pic4 = g_pic4;
	}

	public String getG_pic5() {
		return g_pic5;
	}

	public void setG_pic5(String g_pic5) {
		this.g_pic5 = g_pic5;
	}

}
