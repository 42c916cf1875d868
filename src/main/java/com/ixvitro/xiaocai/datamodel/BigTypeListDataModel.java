/*
 * Loads the goods big-type list in one request and hands it to the paged-list base class.
 * doQueryData calls GoodsNetworkUtil.getBigTypeList. On success it stores the whole list with the
 * flag false and reports 1 to the listener. On failure it calls setRequestFail and reports 2. No
 * offset is tracked, so every query asks for the same list.
 */
package com.ixvitro.xiaocai.datamodel;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.ixvitro.cube.views.list.ListPageInfo;
import com.ixvitro.cube.views.list.PagedListDataModel;
import com.ixvitro.xiaocai.custominterface.RequestResult;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.util.goods.GoodsNetworkUtil;

import java.util.List;

/**************************************************************
 * 
 * @filename：BigTypeListDataModel.java
 * @description: 菜色大类数据源
 * 
 **************************************************************/
public class BigTypeListDataModel extends
		PagedListDataModel<GoodsBigTypeListBodyJsonInfo> {

	private Context context;

	private RequestResult listener;

	public BigTypeListDataModel(int mPagePerNum, RequestResult listener,
			Context context) {

		// The page size only sizes the ListPageInfo and is never sent with the request.
		mListPageInfo = new ListPageInfo<GoodsBigTypeListBodyJsonInfo>(
				mPagePerNum);

		this.listener = listener;

		this.context = context;

	}

	@Override
	protected void doQueryData() {

		// 创建数据库（打开数据库）
		DbUtils xiaocaiBigTypeDb = DbUtils.create(context, "Db_BigType");
		xiaocaiBigTypeDb.configAllowTransaction(true);

		/*
		 * 调用商品大类list数据接口
		 */
		GoodsNetworkUtil goodsListRequest = new GoodsNetworkUtil(context);
		goodsListRequest.getBigTypeList(false, new XiaocaiRequestCallBack() {

			@Override
			public void onSuccess(Object result) {
				// A null result is ignored entirely: neither setRequestResult nor the listener is
				// called.
				if (result != null) {
					List<GoodsBigTypeListBodyJsonInfo> tempList = (List<GoodsBigTypeListBodyJsonInfo>) result;
					setRequestResult(tempList, false);
					if (null != listener) {
						listener.result(1);
					}
				}
			}

			@Override
			public void onFail(Object result) {
				setRequestFail();
				if (null != listener) {
					listener.result(2);
				}
			}

		});
	}
}
