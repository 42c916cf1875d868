/*
 * Home screen that shows goods big types in a grid with pull-to-refresh and a load-more footer,
 * plus a floating cart badge. BigTypeListDataModel runs the paged requests and calls back through
 * result(), which ends the refresh, updates the footer from the model's list page info and redraws
 * the adapter that reads that same page info. A pull-down asks for the first page, the footer
 * handler asks for the next one, and autoRefresh starts the first load as soon as the view is
 * made. Tapping a type opens MainShoppingFragmentActivity with that type, and the search bar opens
 * SearchFragmentActivity. The badge is reread on resume and whenever the fragment is shown again.
 */
package com.ixvitro.xiaocai.fragment.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.cube.views.GridViewWithHeaderAndFooter;
import com.ixvitro.cube.views.list.PagedListViewDataAdapter;
import com.ixvitro.cube.views.loadmore.LoadMoreContainer;
import com.ixvitro.cube.views.loadmore.LoadMoreGridViewContainer;
import com.ixvitro.cube.views.loadmore.LoadMoreHandler;
import com.ixvitro.cube.views.ptr.PtrDefaultHandler;
import com.ixvitro.cube.views.ptr.PtrFrameLayout;
import com.ixvitro.cube.views.ptr.PtrHandler;
import com.ixvitro.cube.views.ptr.util.LocalDisplay;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.goods.SearchFragmentActivity;
import com.ixvitro.xiaocai.activity.main.MainShoppingFragmentActivity;
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custominterface.RequestResult;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.datamodel.BigTypeListDataModel;
import com.ixvitro.xiaocai.viewholder.BigTypeGridViewHolder;

/**
 * 首页界面
 * 
 */
public class MainFragment extends Fragment implements RequestResult {
	@ViewInject(R.id.shopping_cart_floating_ll)
	private LinearLayout shoppingCartFloatingLL;
	@ViewInject(R.id.num_tv)
	private TextView numTV;
	// 返回
	@ViewInject(R.id.left_iv)
	private ImageView backIV;
	@ViewInject(R.id.title_tv)
	private TextView mTittle;
	@ViewInject(R.id.main_search)
	private TextView mSearch;
	@ViewInject(R.id.main_load_more_grid_view)
	private GridViewWithHeaderAndFooter mGridView;

	@ViewInject(R.id.main_load_more_grid_view_ptr_frame)
	private PtrFrameLayout mPtrFrameLayout;

	private BigTypeListDataModel pagedListDataModel;
	private PagedListViewDataAdapter<GoodsBigTypeListBodyJsonInfo> adapter;
	private LoadMoreGridViewContainer loadMoreContainer;
	/**
	 * Items requested per page by the data model.
	 */
	private int PAGE_SIZE = 50;

	private View headerMarginView;// Grid顶部margin

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Showing a hidden fragment does not call onResume, so the badge count is reread here when
		// the fragment becomes visible.
		if (hidden == false) {
			setOrderGoodsNum();
		}
		super.onHiddenChanged(hidden);
	}

	/**
	 * Sets the badge text from the application-wide order goods count: above 99 shows "99+", zero
	 * shows nothing, and anything else shows the number. For example, 150 gives "99+" and 7 gives
	 * "7".
	 */
	private void setOrderGoodsNum() {
		XiaocaiApplication xiaocaiApplication = (XiaocaiApplication) getActivity()
				.getApplicationContext();
		int num = xiaocaiApplication.getOrderGoodsNum();
		if (num > 99) {
			numTV.setText("99+");
		} else if (num == 0) {
			numTV.setText("");
		} else {
			numTV.setText(num + "");
		}
	}

	@OnClick({ R.id.shopping_cart_floating_ll })
	public void shoppingCartFloating(View view) {
		Intent intent = new Intent(getActivity(),
				ShoppingCartfFragmentActivity.class);
		startActivity(intent);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main, container, false);
		ViewUtils.inject(this, view);
		mTittle.setText(getActivity().getResources().getString(
				R.string.title_main));
		backIV.setVisibility(View.GONE);
		mSearch.setOnClickListener(searchListener);
		// The model gets this fragment as its RequestResult, so its page requests end in result().
		// The adapter then uses the model's page info instead of keeping its own list.
		pagedListDataModel = new BigTypeListDataModel(PAGE_SIZE, this,
				getActivity());
		adapter = new PagedListViewDataAdapter<GoodsBigTypeListBodyJsonInfo>();
		adapter.setViewHolderClass(this, BigTypeGridViewHolder.class,
				getActivity().getApplication());
		adapter.setListPageInfo(pagedListDataModel.getListPageInfo());
		// Keeps the refresh header up for at least 1000 ms even when the reply is faster.
		mPtrFrameLayout.setLoadingMinTime(1000);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				// Pull-down is allowed only when the grid itself is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mGridView, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				pagedListDataModel.queryFirstPage();
			}
		});
		// A blank 20 dp header view gives the grid its top margin.
		headerMarginView = new View(getActivity());
		headerMarginView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, LocalDisplay
						.dp2px(20)));
		mGridView.addHeaderView(headerMarginView);
		loadMoreContainer = (LoadMoreGridViewContainer) view
				.findViewById(R.id.main_load_more_grid_view_container);
		// Automatic loading on scroll is off, so further pages come only through the load-more
		// handler below.
		loadMoreContainer.setAutoLoadMore(false);
		loadMoreContainer.useDefaultHeader();

		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(itemClickListener);

		loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
			@Override
			public void onLoadMore(LoadMoreContainer loadMoreContainer) {
				pagedListDataModel.queryNextPage();
			}
		});
		// Triggers onRefreshBegin at once, which requests the first page.
		mPtrFrameLayout.autoRefresh(true);

		// The background step does nothing. onPostExecute then runs on the main thread and logs
		// the grid's screen position and measured size at error level.
		new AsyncTask<Object, Integer, Object>() {
			@Override
			protected Object doInBackground(Object... arg0) {
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				int[] loc = getLocation(mGridView);
				Log.e("--------loc[0]", loc[0] + "");
				Log.e("--------loc[1]", loc[1] + "");
				Log.e("--------loc[2]", loc[2] + "");
				Log.e("--------loc[3]", loc[3] + "");
			}
		}.execute();
		return view;
	}

	// 大类item点击事件
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GoodsBigTypeListBodyJsonInfo goodsBigType = (GoodsBigTypeListBodyJsonInfo) parent
					.getAdapter().getItem(position + 2);
			// Rows with no item are ignored; otherwise the whole type object goes to the next
			// screen as a Serializable under "BigType".
			if (null != goodsBigType) {
				Intent intent = new Intent(getActivity(),
						MainShoppingFragmentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("BigType", goodsBigType);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};

	@Override
	public void result(int resultCode) {
		// The refresh indicator is stopped for every result code, success or not.
		mPtrFrameLayout.refreshComplete();

		// For code 1, the footer is told whether the list is empty and whether more pages exist,
		// and the grid redraws. For code 2, the footer shows a failure message. Any other code
		// only ends the refresh.
		if (resultCode == 1) {
			loadMoreContainer.loadMoreFinish(pagedListDataModel
					.getListPageInfo().isEmpty(), pagedListDataModel
					.getListPageInfo().hasMore());
			adapter.notifyDataSetChanged();
		} else if (resultCode == 2) {
			loadMoreContainer.loadMoreError(0, "请求失败");
		}
		// The frame is made visible once any reply arrives.
		mPtrFrameLayout.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener searchListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {			
			Intent intent = new Intent(getActivity(),
					SearchFragmentActivity.class);
			startActivity(intent);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainFragment");
		// The badge is reread each time the screen comes back.
		setOrderGoodsNum();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainFragment");
	}

	// 获取控件位置大小
	public int[] getLocation(View v) {
		int[] loc = new int[4];
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		loc[0] = location[0];
		loc[1] = location[1];
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		loc[2] = v.getMeasuredWidth();
		loc[3] = v.getMeasuredHeight();
		return loc;
	}
}
