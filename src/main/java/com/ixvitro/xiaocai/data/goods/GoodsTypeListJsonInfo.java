/*
 * Serializable holder for one big goods type and its small-type list. @Expose marks both fields
 * for Gson instances that leave out unannotated fields, so each is read and written either way.
 */
package com.ixvitro.xiaocai.data.goods;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class GoodsTypeListJsonInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@Expose
	private GoodsBigTypeListBodyJsonInfo bigType;
	@Expose
	private GoodsSmallTypeListJsonInfo smallList;
	
	public GoodsBigTypeListBodyJsonInfo getBigType() {
		return bigType;
	}
	public void setBigType(GoodsBigTypeListBodyJsonInfo bigType) {
		this.bigType = bigType;
	}
	public GoodsSmallTypeListJsonInfo getSmallList() {
		return smallList;
	}
	public void setSmallList(GoodsSmallTypeListJsonInfo smallList) {
		this.smallList = smallList;
	}
	
}
