/*
 * Shows the user's in-progress orders as a paged list with pull-to-refresh and load-more.
 * OrderOperateListDataModel runs the queries and reports back through result(), which stops the
 * refresh and load-more indicators and redraws the adapter that shares the model's ListPageInfo.
 * isCallQuery keeps onRefreshBegin, onResume and onHiddenChanged from each starting the first
 * load. Later reloads come from pulling down, a state-18 EventBus event, the nested receiver, or a
 * confirmed order. The row button routes by order status to payment, to re-buying into the
 * app-wide cart, or to confirming the order.
 */
package com.ixvitro.xiaocai.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.cube.views.list.PagedListViewDataAdapter;
import com.ixvitro.cube.views.list.ViewHolderBase;
import com.ixvitro.cube.views.list.ViewHolderCreator;
import com.ixvitro.cube.views.loadmore.LoadMoreContainer;
import com.ixvitro.cube.views.loadmore.LoadMoreHandler;
import com.ixvitro.cube.views.loadmore.LoadMoreListViewContainer;
import com.ixvitro.cube.views.ptr.PtrClassicFrameLayout;
import com.ixvitro.cube.views.ptr.PtrDefaultHandler;
import com.ixvitro.cube.views.ptr.PtrFrameLayout;
import com.ixvitro.cube.views.ptr.PtrHandler;
import com.ixvitro.cube.views.ptr.util.LocalDisplay;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.order.OrderDetailActivity;
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.activity.pay.IcbcPayOrderActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custominterface.RequestResult;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;
import com.ixvitro.xiaocai.data.order.OrderListByUserBodyJsonInfo;
import com.ixvitro.xiaocai.datamodel.OrderOperateListDataModel;
import com.ixvitro.xiaocai.event.HandlerEvent;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;
import com.ixvitro.xiaocai.viewholder.OrderListViewHolder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 进行中的列表主界面
 */
public class OrderOperatingFfagment extends Fragment implements 
RequestResult, OrderListViewHolder.OrderItemBtnListener{
	
	@ViewInject(R.id.load_more_list_view_container)
	private LoadMoreListViewContainer loadMoreContainer;
	@ViewInject(R.id.load_more_list_view_ptr_frame)
	private PtrClassicFrameLayout mPtrFrameLayout;
	@ViewInject(R.id.load_more_small_image_list_view)
	private ListView mListView;

	/**
	 * Page size handed to the data model for each query.
	 */
	private int PAGE_SIZE = 12;
	private PagedListViewDataAdapter<OrderListByUserBodyJsonInfo> adapter;
	private OrderOperateListDataModel pagedListDataModel;
	/**
	 * Only ever set to true in this class. Once the first page is requested, showing or resuming
	 * the fragment no longer reloads it; reloads go through pull-to-refresh or the refresh events
	 * instead.
	 */
	private boolean isCallQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_order_operating, container, false);
		ViewUtils.inject(this, view);
		EventBus.getDefault().register(this);
		// Passing this fragment as RequestResult routes query outcomes to result().
		pagedListDataModel = new OrderOperateListDataModel(getActivity(), PAGE_SIZE, this);
		
		//创建数据适配器
		adapter = new PagedListViewDataAdapter<OrderListByUserBodyJsonInfo>();
		adapter.setViewHolderCreator(new ViewHolderCreator<OrderListByUserBodyJsonInfo>() {
			@Override
			public ViewHolderBase<OrderListByUserBodyJsonInfo> createViewHolder(int viewType) {
				return new OrderListViewHolder(getActivity(), OrderOperatingFfagment.this);
			}
		});
		// The adapter and the model share one ListPageInfo, so notifyDataSetChanged in result()
		// shows whatever the model has stored.
		adapter.setListPageInfo(pagedListDataModel.getListPageInfo());

		//使用特效效果控件刷新数据
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Queries only for a logged-in user. reset() clears the paged state before the
				// first page is requested again.
				if (new MemberStorageUtil(getActivity()).isLogin()) {
					isCallQuery = true; //首次进入才查询
					pagedListDataModel.reset();
					pagedListDataModel.queryFirstPage();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Pulling down starts a refresh only when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
			}
		});
		
		// Adds a 20dp blank header row. It shifts list positions by one, and tapping it yields a
		// null item, which the click handler skips.
		View headerMarginView = new View(getActivity());
		headerMarginView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(20f)));
		mListView.addHeaderView(headerMarginView);

		loadMoreContainer.useDefaultHeader();
		//为listview添加数据适配器
		mListView.setAdapter(adapter);

		//设置加载更多模块的事件监听
		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				// Requests the next page; its completion also arrives through result().
				pagedListDataModel.queryNextPage();
			}
		});

		//自动刷新
		mPtrFrameLayout.autoRefresh(true);
		mListView.setOnItemClickListener(itemClickListener);
		
		return view;
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			OrderListByUserBodyJsonInfo item = (OrderListByUserBodyJsonInfo) parent.getItemAtPosition(position);
			if (item == null) { // 顶部留白行，没有订单
				return;
			}
			Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
			intent.putExtra("item", item);
			getActivity().startActivity(intent);
		}

	};
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			// Uses the same first-load guard as onResume, for when the fragment is shown again
			// after being hidden.
			if (new MemberStorageUtil(getActivity()).isLogin() && !isCallQuery) {
				pagedListDataModel.reset();
				pagedListDataModel.queryFirstPage();
				isCallQuery = true;
			}
			Log.e("显示", "显示");
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void result(int result) {
		// Code 1 means success: stop the refresh, tell load-more whether the list is empty and has
		// more pages, then redraw. Code 2 means failure: stop the refresh and show the load-more
		// error. Other codes are ignored.
		if (result == 1) {
			mPtrFrameLayout.refreshComplete(); //结束刷新
			loadMoreContainer.loadMoreFinish(pagedListDataModel.getListPageInfo().isEmpty(), 
					pagedListDataModel.getListPageInfo().hasMore());
			adapter.notifyDataSetChanged();
		} else if (result == 2) {
			mPtrFrameLayout.refreshComplete();
			loadMoreContainer.loadMoreError(0, "失败");
		}
	}

	@Override
	public void clickListener(final OrderListByUserBodyJsonInfo item) {
		// Status "1" opens payment with the order amount and id.
		if ("1".equals(item.getStatus())) {
			//付款，跳到付款界面
			Intent intent4 = new Intent(getActivity(), IcbcPayOrderActivity.class);
			intent4.putExtra("money", item.getAmounts());
			intent4.putExtra("orderId", item.getOrderId());
			startActivity(intent4);
		} else if ("7".equals(item.getStatus()) || "8".equals(item.getStatus())
				|| "0".equals(item.getStatus())) {
			//再次购买
			new OrderNetworkUtil(getActivity()).getOrderDetailByUser(item.getOrderId(), true, 
					new XiaocaiRequestCallBack() {

				@Override
				public void onSuccess(Object bData) {
					// Re-buy for statuses 7, 8 and 0: each line of the fetched order detail is
					// rebuilt as an OrderGoodsInfo and merged into the application's cart. Count
					// and price are parsed from strings, so a non-numeric value throws.
					if (bData != null && getActivity() != null) { // 已离开页面则不再处理
						ArrayList<OrderDetailByUserBodyJsonInfo> list = (ArrayList<OrderDetailByUserBodyJsonInfo>) bData;
						for (int i = 0; i < list.size(); i++) {
							XiaocaiApplication app = (XiaocaiApplication) getActivity().getApplicationContext();
							OrderGoodsInfo entity = new OrderGoodsInfo();
							entity.setGoods_id(list.get(i).getGoods_id());
							entity.setName(list.get(i).getName());
							entity.setNum(Integer.parseInt(list.get(i).getNum()));
							entity.setPrice(Float.parseFloat(list.get(i).getShowPrice()));
							entity.setB_name(list.get(i).getB_name());
							entity.setPic(list.get(i).getG_pic1());
							//已存在此商品
							if (app.isExisted(list.get(i).getGoods_id())) {
								int num = app.getGoodsNum(list.get(i).getGoods_id());
								entity.setNum(num + Integer.parseInt(list.get(i).getNum()));
								app.updateOrderGoods(entity);
							} else {
								app.addOrderGoods(entity);
							}
						}
						Intent intent = new Intent(getActivity(), ShoppingCartfFragmentActivity.class);
						startActivity(intent);
					}
				}

				@Override
				public void onFail(Object bData) {
				}
			});
		} else {
			// Any other status confirms the order with status "7". On success this list reloads
			// and the refresh action is broadcast, skipped if the fragment has already left its
			// activity.
			new OrderNetworkUtil(getActivity()).confirmOrder(item.getOrderId(), "7", true,
					new XiaocaiRequestCallBack() {

						@Override
						public void onSuccess(Object bData) {
							if (getActivity() == null) { // 已离开页面
								return;
							}
							mPtrFrameLayout.autoRefresh(true);
							//更新已完成页面
							Intent bData2 = new Intent();
							bData2.setAction(OrderTabListFragment.BROADCAST_ACTION_REFRESH_RECENTLY);
							getActivity().sendBroadcast(bData2);
						}

						@Override
						public void onFail(Object bData) {
						}
			});
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (new MemberStorageUtil(getActivity()).isLogin() && !isCallQuery) {
			pagedListDataModel.reset();
			pagedListDataModel.queryFirstPage();
			isCallQuery = true;
		}
		MobclickAgent.onPageStart("OrderOperatingFfagment"); //统计页面
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderOperatingFfagment");
	}
	
	@Override
	public void onDestroy() {
		// Balances the EventBus register in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Only state 18 triggers a reload. The null check guards against the frame layout not being
	 * injected yet.
	 */
	public void onEventMainThread(HandlerEvent event) {
		//收到刷新事件时自动刷新列表
		if (event.getState() == 18
				&& mPtrFrameLayout != null) {
			mPtrFrameLayout.autoRefresh(true);
		}
	}
	
	/**
	 * Non-static inner receiver, so it can reach this fragment's frame layout. It reloads only for
	 * the BROADCAST_ACTION_REFRESH_OPERATINGF action.
	 */
	public class RefreshBroadcastReceiver extends BroadcastReceiver {

		public static final String TAG = "MyBroadcastReceiver";

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(OrderTabListFragment.BROADCAST_ACTION_REFRESH_OPERATINGF) && mPtrFrameLayout != null) {
				mPtrFrameLayout.autoRefresh(true);
			}
		}
	}

}
