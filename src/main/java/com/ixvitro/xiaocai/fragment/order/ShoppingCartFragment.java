/*
 * Lists the cart kept by XiaocaiApplication. It swaps in an empty view when the cart holds no
 * goods and shows how much is still needed to reach FREE_SEND_MONEY. onResume reloads the adapter
 * from the application's list and registers a receiver. Adapter changes and cart broadcasts both
 * run refresh(), which resets the views and the bottom bar.
 */
package com.ixvitro.xiaocai.fragment.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.adapter.ShoppingCartListAdapter;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custom.BottomShopingCardBar;
import com.ixvitro.xiaocai.custominterface.OnChangeListener;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 购物车界面
 * 
 */
public class ShoppingCartFragment extends Fragment {
	// 满多少免运费
	private static final float FREE_SEND_MONEY = 500f;

	@ViewInject(R.id.shopping_cart_list)
	private ListView listView;
	@ViewInject(R.id.coudan_rl)
	private RelativeLayout coudanRL;
	@ViewInject(R.id.coudan_total_money_tv)
	private TextView coudanTotalMoneyTV;
	@ViewInject(R.id.coudan_money_tv)
	private TextView coudanMoneyTV;
	@ViewInject(R.id.shopping_cart_empty_ll)
	private LinearLayout emptyLL;
	@ViewInject(R.id.go_to_buy_tv)
	private TextView goToBuyTV;

	private ShoppingCartListAdapter adapter;
	private BottomShopingCardBar mBottomShopingCardBar;
	private XiaocaiApplication app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shopping_cart_view,
				container, false);
		ViewUtils.inject(this, view);
		app = (XiaocaiApplication) getActivity().getApplicationContext();
		// 购物车内：结算去下单，购物车图标不再跳转
		mBottomShopingCardBar = new BottomShopingCardBar(getActivity(), view);
		mBottomShopingCardBar.setShoppingCartCanClick(false);
		mBottomShopingCardBar.setJiesuanText("去结算");

		adapter = new ShoppingCartListAdapter(getActivity());
		adapter.setOnChangeListener(new OnChangeListener() {
			@Override
			public void onChange(Object arg0) {
				refresh();
			}
		});
		listView.setAdapter(adapter);
		goToBuyTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes the host activity, which returns to the screen beneath it.
				getActivity().finish();
			}
		});
		return view;
	}

	/**
	 * 清空购物车
	 */
	public void emptyShoppingCart() {
		// Needs onCreateView to have run first, since reload uses the adapter and the views.
		app.emptyShoppingCart();
		reload();
	}

	// 重新读取购物车
	private void reload() {
		// Cleared first so each reload shows only the current cart.
		adapter.clearAll();
		adapter.addList((ArrayList<Object>) app.getShoppingCartList());
		adapter.notifyDataSetChanged();
		refresh();
	}

	// 刷新凑单金额、空购物车提示和底部bar
	private void refresh() {
		float amounts = app.getAmounts();
		// Visibility follows the goods count from the application, not the amount.
		if (app.getOrderGoodsNum() == 0) {
			listView.setVisibility(View.GONE);
			emptyLL.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			emptyLL.setVisibility(View.GONE);
		}
		// Shown only for a total strictly between 0 and 500. For example, 320.5 reads 320.50 with
		// 179.50 still needed, while a total of 0, or of 500 and above, hides the notice.
		if (amounts > 0 && amounts < FREE_SEND_MONEY) {
			// The pattern ##0.00 always gives two decimals and at least one integer digit, so 0.5
			// prints as 0.50.
			DecimalFormat fnum = new DecimalFormat("##0.00");
			coudanRL.setVisibility(View.VISIBLE);
			coudanTotalMoneyTV.setText(getString(R.string.shopping_cart_coudan_total_money_profix)
					+ fnum.format(amounts)
					+ getString(R.string.shopping_cart_coudan_total_money_suffix));
			coudanMoneyTV.setText(getString(R.string.shopping_cart_coudan_money_profix)
					+ fnum.format(FREE_SEND_MONEY - amounts)
					+ getString(R.string.shopping_cart_coudan_money_suffix));
		} else {
			coudanRL.setVisibility(View.GONE);
		}
		// Runs on every call, including for an empty cart.
		mBottomShopingCardBar.initOrRefresh();
	}

	// 购物车变化（如删除商品）时刷新
	private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShoppingCartFragment");
		// The receiver lives only while the fragment is resumed; the unregister call in onPause
		// must stay paired with it.
		getActivity().registerReceiver(refreshReceiver, new IntentFilter(
				BottomShopingCardBar.BOTTOM_SHOPING_CARDBAR_REFRESH_ACTION));
		// A full reload rather than just refresh, so changes made while this screen was away show
		// in the list.
		reload();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ShoppingCartFragment");
		getActivity().unregisterReceiver(refreshReceiver);
	}
}
