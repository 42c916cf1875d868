/*
 * Lists saved search keywords from SearchDB, with a footer row that clears them and a bottom cart
 * bar. The keyword section is hidden whenever the list is empty; refresh reloads it from the
 * database, and a tapped keyword is handed to the registered listener. refresh and
 * emptyHistoricalSearch use fields set in onCreateView, so they need the view to be created first.
 */
package com.ixvitro.xiaocai.fragment.goods;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.adapter.HistoricalSearchListAdapter;
import com.ixvitro.xiaocai.custom.BottomShopingCardBar;
import com.ixvitro.xiaocai.db.SearchDB;

/**
 * 历史搜索列表
 * 
 */
public class HistoricalSearchListFragment extends Fragment {

	@ViewInject(R.id.historical_search_ll)
	private LinearLayout historicalSearchLL;

	@ViewInject(R.id.historical_search_list)
	private ListView historicalSearchLV;
	@ViewInject(R.id.empty_historical_search_tv)
	private ListView emptyHistoricalSearchTV;

	private HistoricalSearchListAdapter mAdapter;

	/**
	 * May be null; taps on keywords are then ignored.
	 */
	private OnHistoricalSearchSelectedListener mListener;

	// 底部bottombar
	private BottomShopingCardBar mBottomShopingCardBar;

	private SearchDB searchDB;

	public void setOnHistoricalSearchSelectedListener(
			OnHistoricalSearchSelectedListener listener) {
		this.mListener = listener;
	}

	public interface OnHistoricalSearchSelectedListener {
		public void onHistoricalSearchSelected(String key);
	}

	/**
	 * Clears the stored history first, then the adapter rows, then hides the whole section.
	 */
	public void emptyHistoricalSearch() {
		searchDB.emptyHistoricalSearch();
		mAdapter.clearAll();
		mAdapter.notifyDataSetChanged();
		historicalSearchLL.setVisibility(View.GONE);
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_historical_search,
				container, false);
		ViewUtils.inject(this, view);
		mBottomShopingCardBar = new BottomShopingCardBar(getActivity(), view);
		mBottomShopingCardBar.setJiesuanText("去购物车结算");
		searchDB = new SearchDB(getActivity());
		// Inflated with the list as parent but not attached, so it gets list layout params before
		// becoming the footer.
		View footerView = inflater.inflate(
				R.layout.fragment_historical_search_footer_view,
				historicalSearchLV, false);
		historicalSearchLV.addFooterView(footerView);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				emptyHistoricalSearch();
			}
		});
		mAdapter = new HistoricalSearchListAdapter(getActivity());
		historicalSearchLV.setAdapter(mAdapter);
		// Clearing before adding keeps rows from doubling if the adapter already holds data;
		// refresh repeats these same steps.
		mAdapter.clearAll();
		mAdapter.addList(searchDB.getHistoricalSearchKeyList());
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {
			historicalSearchLL.setVisibility(View.GONE);
		} else {
			historicalSearchLL.setVisibility(View.VISIBLE);
		}
		historicalSearchLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long l) {
				// No header is added, so pos matches the adapter index of the keyword.
				String key = mAdapter.getItem(pos);
				if (mListener != null) {
					mListener.onHistoricalSearchSelected(key);
				}
			}
		});
		return view;
	}

	public void refresh() {
		mAdapter.clearAll();
		mAdapter.addList(searchDB.getHistoricalSearchKeyList());
		mAdapter.notifyDataSetChanged();
		if (mAdapter.getList() == null || mAdapter.getList().size() == 0) {
			historicalSearchLL.setVisibility(View.GONE);
		} else {
			historicalSearchLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HistoricalSearchListFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HistoricalSearchListFragment");
	}

}
