/*
 * One goods small type, a code and a name read by Gson. TypeListAdapter uses these as the children
 * under a big type group and shows s_name as each child's text.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**************************************************************
* 
* @filename：GoodsSmallTypeListBodyJsonInfo.java
* @description: 商品小类数据实体类
*
**************************************************************/
public class GoodsSmallTypeListBodyJsonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	@Expose
	private String s_code;

	@Expose
	private String s_name;

	public String getS_code() {
		return s_code;
	}

	public void setS_code(String s_code) {
		this.s_code = s_code;
	}

	public String getS_name() {
		return s_name;
	}

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

}
