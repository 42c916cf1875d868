/*
 * Callback reporting the return quantity chosen for one order detail item, together with that
 * item.
 */
package com.ixvitro.xiaocai.custominterface;

import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;

public interface OrderPartReturnItemListener {
	
	/**
	 * 返回退货数量
	 * @param backNum, data
	 */
	public void backNumChangeListener(int backNum, OrderDetailByUserBodyJsonInfo data);
	
}
