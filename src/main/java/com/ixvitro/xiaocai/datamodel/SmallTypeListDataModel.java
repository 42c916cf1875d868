/*
 * Pages through goods for either a small type or a search keyword. When smallType is set,
 * getGoodsList is called with its s_code and queryValue is ignored. Otherwise, if queryValue is
 * set, queryGoodsList is called with it. Both branches share the offset, the full-page flag rule,
 * rollback on failure and listener codes 1 and 2. If both are null, no request is sent and no
 * callback fires.
 */
package com.ixvitro.xiaocai.datamodel;

import android.content.Context;

import com.ixvitro.cube.views.list.ListPageInfo;
import com.ixvitro.cube.views.list.PagedListDataModel;
import com.ixvitro.xiaocai.custominterface.RequestResult;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.GoodListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.util.goods.GoodsNetworkUtil;

import java.util.List;

/**************************************************************
 * 
 * @filename：SmallTypeListDataModel.java
 * @description: 菜色小类数据源
 * 
 **************************************************************/
public class SmallTypeListDataModel extends
		PagedListDataModel<GoodListBodyJsonInfo> {

	private Context context;

	private RequestResult listener;

	/**
	 * The constructor always replaces this default with its argument, which also sizes the
	 * ListPageInfo.
	 */
	private int mPagePerNum = 10;

	private int start = 0;
	
	private GoodsSmallTypeListBodyJsonInfo smallType;

	// 搜索关键字
	private String queryValue;

	public SmallTypeListDataModel(int mPagePerNum, RequestResult listener,
			Context context, GoodsSmallTypeListBodyJsonInfo smallType, String queryValue) {

		mListPageInfo = new ListPageInfo<GoodListBodyJsonInfo>(mPagePerNum);

		this.mPagePerNum = mPagePerNum;

		this.listener = listener;

		this.context = context;
		
		this.smallType = smallType;

		this.queryValue = queryValue;

		reset();

	}

	/**
	 * Returns the offset to 0 and drops loaded rows; call it before re-querying from the first
	 * page, e.g. for a new keyword.
	 */
	public void reset() {
		start = 0;
		if (!mListPageInfo.isEmpty()) {
			mListPageInfo.getDataList().clear();
		}
	}

	@Override
	protected void doQueryData() {

		// With page size 10 and rows already loaded, start moves from 0 to 10 before either
		// request is built.
		if (!mListPageInfo.isEmpty()) {
			start += mPagePerNum;
		}

		if (smallType != null) {
			/*
			 * 调用商品list数据接口
			 */
			GoodsNetworkUtil goodsListRequest = new GoodsNetworkUtil(context);
			goodsListRequest.getGoodsList(smallType.getS_code(), start + "", mPagePerNum + "", true,new XiaocaiRequestCallBack() {

				@Override
					public void onSuccess(Object result) {
						if (result != null) {
							List<GoodListBodyJsonInfo> tempList = (List<GoodListBodyJsonInfo>) result;

							// Exactly mPagePerNum rows passes true, fewer passes false, e.g. 10 of
							// 10 gives true and 4 gives false; a null result skips storage but
							// still reports 1.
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
							// Reverses the advance made before the request, e.g. 10 back to 0, so
							// the retry, which advances again, asks for the same offset.
							start -= mPagePerNum;
						}
						setRequestFail();
						if (null != listener) {
							listener.result(2);
						}
					}

				});
		} else if (queryValue != null) {
			/*
			 * 调用商品搜索list数据接口
			 */
			GoodsNetworkUtil goodsQueryRequest = new GoodsNetworkUtil(context);
			goodsQueryRequest.queryGoodsList(queryValue, start + "", mPagePerNum + "", true, new XiaocaiRequestCallBack() {

					@Override
					public void onSuccess(Object result) {
						if (result != null) {
							List<GoodListBodyJsonInfo> tempList = (List<GoodListBodyJsonInfo>) result;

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
							// Same rollback as the small-type branch, since both branches move the
							// one shared start field.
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
}
