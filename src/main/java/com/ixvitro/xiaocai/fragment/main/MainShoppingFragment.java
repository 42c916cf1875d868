package com.ixvitro.xiaocai.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.main.MainShoppingChooseTypeActivity;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.util.goods.GoodsNetworkUtil;
import com.ixvitro.xiaocai.view.tabstrip.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.List;

/**
 * 购物界面
 * 
 */

public class MainShoppingFragment extends Fragment {
	@ViewInject(R.id.selected_type_name)
	private TextView selectedType;
	// 右上角的三个点
	@ViewInject(R.id.mian_shopping_more)
	private ImageView mMoreView;
	@ViewInject(R.id.selected_type_content)
	private ViewPager selectedContent;

	@ViewInject(R.id.main_shopping_title)
	private TextView titleView;
	@ViewInject(R.id.type_tab_view)
	private PagerSlidingTabStrip typesView;

	private GoodsSmallTypeListBodyJsonInfo smallType;
	private static final int INIT_POSITION = 0;
	private GoodsSmallTypeListBodyJsonInfo[] types;
	private GoodsBigTypeListBodyJsonInfo bigType;
	/**
	 * Matched in onActivityResult together with result code 1010.
	 */
	private final int REQ_CODE_CHOOSE_TYPES = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_shopping,
				container, false);
		ViewUtils.inject(this, view);
		mMoreView.setOnClickListener(chooseTypeListener);
		// Arguments must exist and hold "BigType"; "SmallType" is optional and picks the starting
		// tab.
		bigType = (GoodsBigTypeListBodyJsonInfo) getArguments()
				.getSerializable("BigType");
		Serializable object = getArguments().getSerializable("SmallType");
		if (null != object) {
			smallType = (GoodsSmallTypeListBodyJsonInfo) object;
		}
		initData(bigType);
		return view;
	}

	// 初始化界面数据
	private void initData(GoodsBigTypeListBodyJsonInfo bigType) {
		if (bigType != null) {
			titleView.setText(bigType.getB_name());
			new GoodsNetworkUtil(getActivity()).getSmallTypeList(
					bigType.getB_code(), true, new XiaocaiRequestCallBack() {
						@Override
						public void onSuccess(Object object) {
							@SuppressWarnings("unchecked")
							List<GoodsSmallTypeListBodyJsonInfo> smallTyps = (List<GoodsSmallTypeListBodyJsonInfo>) object;
							if (smallTyps != null && smallTyps.size() > 0) {
								// The adapter, titles and page listener all index into this array,
								// so it must be filled before the adapter is set.
								types = new GoodsSmallTypeListBodyJsonInfo[smallTyps
										.size()];
								for (int i = 0; i < smallTyps.size(); i++) {
									types[i] = smallTyps.get(i);
								}
								selectedContent.setPageMargin(30);
								// A fresh adapter on every load rebuilds the tabs after a new type
								// is chosen. Pages live in the activity's fragment manager.
								TypeFragmentAdapter pagerAdapter = new TypeFragmentAdapter(
										getFragmentManager());
								selectedContent.setAdapter(pagerAdapter);
								selectedContent.setOffscreenPageLimit(1);
								typesView.setViewPager(selectedContent);
								typesView.setCurrentItem(INIT_POSITION);
								typesView.setSelectedTextColor(0xFFFFFFFF);
								typesView.setTextColor(0xFFFFFFFF);
								typesView
										.setOnPageChangeListener(pageChangeListener);
								if (smallType != null) {
									selectedType.setText(smallType.getS_name());
									// Falls back to the first tab when the chosen small type is
									// not in the list; with duplicate codes the last match wins.
									int l_position = 0;
									for (int i = 0; i < types.length; i++) {
										if (smallType.getS_code().equals(
												types[i].getS_code())) {
											l_position = i;
										}
									}
									selectedContent.setCurrentItem(l_position);
								} else {
									selectedType.setText(types[0].getS_name());
								}

							}
						}

						@Override
						public void onFail(Object object) {
						}
					});

		}
	}

	private View.OnClickListener chooseTypeListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(getActivity(),
					MainShoppingChooseTypeActivity.class);
			// Started through the fragment so the result comes back to this fragment's
			// onActivityResult.
			getActivity().startActivityFromFragment(MainShoppingFragment.this,
					intent, REQ_CODE_CHOOSE_TYPES);
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the label in step with the tab the user swipes to.
			selectedType.setText(types[arg0].getS_name());
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	private class TypeFragmentAdapter extends FragmentPagerAdapter {
		public TypeFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return types.length;
		}

		// 页面Fragment按小类区分（FragmentManager按它找已有的页面），换了大类后不会沿用原来的列表
		@Override
		public long getItemId(int position) {
			return types[position].getS_code().hashCode();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return types[position % types.length].getS_name();
		}

		@Override
		public Fragment getItem(int position) {
			MainShoppingSmallTypeListFragment fragment = new MainShoppingSmallTypeListFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("smallType", types[position]);
			fragment.setArguments(bundle);
			fragment.setS_name(types[position % types.length].getS_name());
			return fragment;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_CODE_CHOOSE_TYPES
				&& resultCode == 1010) {
			if (data != null) {
				GoodsBigTypeListBodyJsonInfo bigType = (GoodsBigTypeListBodyJsonInfo) data
						.getSerializableExtra("bigType");
				// smallType is replaced even when the check below then skips the reload.
				smallType = (GoodsSmallTypeListBodyJsonInfo) data
						.getSerializableExtra("smallType");
				if (bigType != null && smallType != null) {
					initData(bigType);
				}
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MainShoppingFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainShoppingFragment");
	}
}
