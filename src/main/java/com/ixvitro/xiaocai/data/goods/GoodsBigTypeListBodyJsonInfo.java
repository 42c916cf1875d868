/*
 * One goods big type as Gson reads it: code, name, description and picture, all strings.
 * TypeListAdapter shows b_name as the title of each group, reached through a
 * GoodsTypeListJsonInfo's getBigType. Fields missing from the JSON stay null.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GoodsBigTypeListBodyJsonInfo.java
* @description: 商品大类数据实体类
*
**************************************************************/
public class GoodsBigTypeListBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String b_code;

	@Expose
	private String b_name;

	@Expose
	private String b_desc;

	@Expose
	private String b_pic;

	public String getB_code() {
		return b_code;
	}

	public void setB_code(String b_code) {
		this.b_code = b_code;
	}

	public String getB_name() {
		return b_name;
	}

	public void setB_name(String b_name) {
		this.b_name = b_name;
	}

	public String getB_desc() {
		return b_desc;
	}

	public void setB_desc(String b_desc) {
		this.b_desc = b_desc;
	}

	public String getB_pic() {
		return b_pic;
	}

	public void setB_pic(String b_pic) {
		this.b_pic = b_pic;
	}

}
