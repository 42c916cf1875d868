/*
 * Shows a paged grid of goods for a small type or a query, with pull-to-refresh and load-more.
 * SmallTypeListDataModel fetches the pages and answers through result(), which closes the refresh,
 * updates the load-more footer and redraws the adapter built on the model's page info. A holder
 * click adds the goods to the cart kept by XiaocaiApplication, and a cell click opens the detail
 * screen. While the fragment is resumed, a broadcast receiver redraws the grid and the bottom cart
 * bar whenever the cart changes.
 */
package com.ixvitro.xiaocai.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.cube.views.GridViewWithHeaderAndFooter;
import com.ixvitro.cube.views.list.PagedListViewDataAdapter;
import com.ixvitro.cube.views.list.ViewHolderBase;
import com.ixvitro.cube.views.list.ViewHolderCreator;
import com.ixvitro.cube.views.loadmore.LoadMoreContainer;
import com.ixvitro.cube.views.loadmore.LoadMoreGridViewContainer;
import com.ixvitro.cube.views.loadmore.LoadMoreHandler;
import com.ixvitro.cube.views.ptr.PtrDefaultHandler;
import com.ixvitro.cube.views.ptr.PtrFrameLayout;
import com.ixvitro.cube.views.ptr.PtrHandler;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.goods.GoodsDetailFragmentActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custom.BottomShopingCardBar;
import com.ixvitro.xiaocai.custominterface.RequestResult;
import com.ixvitro.xiaocai.data.goods.GoodListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.datamodel.SmallTypeListDataModel;
import com.ixvitro.xiaocai.viewholder.SmallTypeGridViewHolder;

/**
 * 小类商品列表（也用于搜索结果）
 * 
 */
public class MainShoppingSmallTypeListFragment extends Fragment implements RequestResult {

	@ViewInject(R.id.load_more_grid_view_ptr_frame)
	private PtrFrameLayout mPtrFrameLayout;
	@ViewInject(R.id.load_more_grid_view)
	private GridViewWithHeaderAndFooter mGridView;

	private LoadMoreGridViewContainer loadMoreContainer;
	private SmallTypeListDataModel pagedListDataModel;
	private PagedListViewDataAdapter<GoodListBodyJsonInfo> adapter;
	// 底部bottombar
	private BottomShopingCardBar mBottomShopingCardBar;
	private int PAGE_SIZE = 10;
	/**
	 * Written to every new cart entry; a value given through setS_name before onCreateView wins
	 * over the name from the smallType argument.
	 */
	private String s_name;

	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_shopping_small_types,
				container, false);
		ViewUtils.inject(this, view);
		mBottomShopingCardBar = new BottomShopingCardBar(getActivity(), view);
		mBottomShopingCardBar.setJiesuanText("去购物车结算");

		// getArguments() must not be null, since both reads call it directly; smallType may be
		// absent, which leaves s_name as it was.
		GoodsSmallTypeListBodyJsonInfo smallType = (GoodsSmallTypeListBodyJsonInfo) getArguments()
				.getSerializable("smallType");
		String queryValue = getArguments().getString("queryValue");
		if (s_name == null && smallType != null) {
			s_name = smallType.getS_name();
		}
		// Built before the adapter because the adapter needs its page info; passing this makes
		// result() the model's callback.
		pagedListDataModel = new SmallTypeListDataModel(PAGE_SIZE, this,
				getActivity(), smallType, queryValue);
		adapter = new PagedListViewDataAdapter<GoodListBodyJsonInfo>();
		adapter.setViewHolderCreator(new ViewHolderCreator<GoodListBodyJsonInfo>() {
			@Override
			public ViewHolderBase<GoodListBodyJsonInfo> createViewHolder(int viewType) {
				return new SmallTypeGridViewHolder(getActivity(), holderClickListener);
			}
		});
		// The adapter draws from the model's page info, so result() only has to call
		// notifyDataSetChanged once a page arrives.
		adapter.setListPageInfo(pagedListDataModel.getListPageInfo());
		// Keeps the refresh header visible for at least 1000 ms, even when the reply comes back
		// sooner.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// A pull-down starts a refresh only when the grid is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mGridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pagedListDataModel.reset();
				pagedListDataModel.queryFirstPage();
			}
		});
		loadMoreContainer = (LoadMoreGridViewContainer) view
				.findViewById(R.id.load_more_grid_view_container);
		loadMoreContainer.useDefaultHeader();

		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(itemClickListener);

		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				pagedListDataModel.queryNextPage();
			}
		});
		// Triggers onRefreshBegin at once, so the first page loads without the user having to
		// pull.
		mPtrFrameLayout.autoRefresh(true);
		return view;
	}

	// 加入购物车：数量加一
	private SmallTypeGridViewHolder.HolderClickListener holderClickListener = new SmallTypeGridViewHolder.HolderClickListener() {
		@Override
		public void onHolderClick(Drawable imgDrawable, int[] startLocation,
				GoodListBodyJsonInfo data) {
			XiaocaiApplication app = (XiaocaiApplication) getActivity()
					.getApplicationContext();
			// Entries are looked up by goods_id: a known entry gains 1 in num, and an unknown one
			// is built fresh with num 1.
			OrderGoodsInfo orderGoods = app.getOrderGoods(data.getGoods_id());
			if (orderGoods != null) {
				orderGoods.setNum(orderGoods.getNum() + 1);
				app.updateOrderGoods(orderGoods);
			} else {
				orderGoods = new OrderGoodsInfo();
				orderGoods.setGoods_id(data.getGoods_id());
				orderGoods.setName(data.getName());
				// getPrice() must hold a number string; Float.parseFloat throws on null or on text
				// such as "abc".
				orderGoods.setPrice(Float.parseFloat(data.getPrice()));
				orderGoods.setNum(1);
				orderGoods.setPic(data.getG_pic1());
				// Null when neither setS_name nor the smallType argument supplied a name.
				orderGoods.setS_name(s_name);
				// 大类名来自宿主界面的BigType（搜索时没有，归入"默认"）
				GoodsBigTypeListBodyJsonInfo bigType = (GoodsBigTypeListBodyJsonInfo) getActivity()
						.getIntent().getSerializableExtra("BigType");
				orderGoods.setB_name(bigType != null ? bigType.getB_name() : "默认");
				app.addOrderGoods(orderGoods);
			}
			refresh();
		}
	};

	// 商品item点击事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The instanceof check skips any position whose item is not a goods entry, null
			// included.
			Object item = parent.getItemAtPosition(position);
			if (item instanceof GoodListBodyJsonInfo) {
				GoodListBodyJsonInfo goods = (GoodListBodyJsonInfo) item;
				Intent intent = new Intent(getActivity(),
						GoodsDetailFragmentActivity.class);
				intent.putExtra("goods_id", goods.getGoods_id());
				intent.putExtra("small_pic", goods.getG_pic1());
				startActivity(intent);
			}
		}
	};

	// 购物车变化时刷新数量和底部bar
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	/**
	 * Redraws the cells from the adapter's current data without a new request, and refreshes the
	 * bottom bar; the cart click, the receiver and onResume all call it.
	 */
	private void refresh() {
		adapter.notifyDataSetChanged();
		mBottomShopingCardBar.initOrRefresh();
	}

	@Override
	public void result(int resultCode) {
		// Closes the refresh header whatever the outcome of the request.
		mPtrFrameLayout.refreshComplete();

		// Code 1 passes the empty and has-more flags to the footer and then redraws the grid. Code
		// 2 shows a request-failed message in the footer. Any other code only closes the header.
		if (resultCode == 1) {
			loadMoreContainer.loadMoreFinish(pagedListDataModel
					.getListPageInfo().isEmpty(), pagedListDataModel
					.getListPageInfo().hasMore());
			adapter.notifyDataSetChanged();
		} else if (resultCode == 2) {
			loadMoreContainer.loadMoreError(0, "请求失败");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainShoppingSmallTypeListFragment");
		// Registered in onResume and unregistered in onPause, so broadcasts sent while paused are
		// missed and the refresh below catches up.
		getActivity().registerReceiver(refreshReceiver, new IntentFilter(
				BottomShopingCardBar.BOTTOM_SHOPING_CARDBAR_REFRESH_ACTION));
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainShoppingSmallTypeListFragment");
		// Must stay paired with the register call in onResume; unregistering a receiver that is
		// not registered throws IllegalArgumentException.
		getActivity().unregisterReceiver(refreshReceiver);
	}
}
