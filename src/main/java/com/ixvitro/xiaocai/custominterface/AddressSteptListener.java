/*
 * Callback that hands back the city item chosen during address selection.
 */
package com.ixvitro.xiaocai.custominterface;

import com.ixvitro.xiaocai.data.member.GetCityListBodyJsonInfo;

public interface AddressSteptListener {
	
	/**
	 * 返回选择的数据
	 * @param city
	 */
	public void selectItem(GetCityListBodyJsonInfo city);
	
}
