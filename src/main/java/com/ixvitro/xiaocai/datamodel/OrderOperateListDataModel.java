/*
 * Pages through the member's in-progress orders. Each doQueryData reads the stored member id,
 * moves the offset forward when rows are loaded, and calls getGoingOrderListByUser with offset and
 * page size as strings. A full page is stored with the flag true, a short one with false. The
 * listener gets 1 after any success, even a null result, and 2 after a failure, which also rolls
 * the offset back.
 */
package com.ixvitro.xiaocai.datamodel;

import android.content.Context;

import com.ixvitro.cube.views.list.ListPageInfo;
import com.ixvitro.cube.views.list.PagedListDataModel;
import com.ixvitro.xiaocai.custominterface.RequestResult;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.order.OrderListByUserBodyJsonInfo;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;

import java.util.List;

/**************************************************************
 * 
 * @filename：OrderOperateListDataModel.java
 * @description: 操作中订单列表数据源
 * 
 **************************************************************/
public class OrderOperateListDataModel extends
		PagedListDataModel<OrderListByUserBodyJsonInfo> {

	// 上下文
	private Context ctx;

	private int mPagePerNum = 1;

	private int start = 0;

	private RequestResult listener;

	public OrderOperateListDataModel(Context ctx, int pagePerNum, RequestResult listener) {

		mListPageInfo = new ListPageInfo<OrderListByUserBodyJsonInfo>(pagePerNum);
		this.listener = listener;
		this.ctx = ctx;
		this.mPagePerNum = pagePerNum;
		reset();
	}

	/**
	 * Call this before loading from the top again: the offset returns to 0 and loaded rows are
	 * cleared, so the next query sends 0.
	 */
	public void reset() {
		start = 0;
		if (!mListPageInfo.isEmpty()) {
			mListPageInfo.getDataList().clear();
		}
	}

	@Override
	protected void doQueryData() {

		// With page size 10, the first query on an empty list sends 0; once 10 rows are loaded the
		// next sends 10.
		if (!mListPageInfo.isEmpty()) {
			start += mPagePerNum;
		}

		// 会员id
		MemberStorageUtil util = new MemberStorageUtil(ctx);
		String memberId = util.getMemberId();
		
		/*
		 * 调用进行中订单list数据接口
		 */
		OrderNetworkUtil orderListRequest = new OrderNetworkUtil(ctx);
		orderListRequest.getGoingOrderListByUser(memberId, start + "", mPagePerNum + "", false, new XiaocaiRequestCallBack() {

				@Override
				public void onSuccess(Object result) {
					if (result != null) {
						List<OrderListByUserBodyJsonInfo> tempList = (List<OrderListByUserBodyJsonInfo>) result;
						if (tempList.size() == mPagePerNum) {
							setRequestResult(tempList, true);
						} else {
							setRequestResult(tempList, false);
						}
					}
					if (null != listener) {
						listener.result(1);
					}
				}

				@Override
				public void onFail(Object result) {
					// 失败的下一页没有取到，起点退回
					if (!mListPageInfo.isEmpty()) {
						// Undoes the advance made before this request, e.g. 20 back to 10, so a
						// retry asks for 20 again.
						start -= mPagePerNum;
					}
					setRequestFail();
					if (null != listener) {
						listener.result(2);
					}
				}
			});
	}
}
