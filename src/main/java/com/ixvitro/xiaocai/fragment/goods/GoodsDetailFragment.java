/*
 * Shows one product's detail page: a square picture pager with dot indicators, name, price and
 * description fetched by goods_id, and a quantity field that drives a single cart button. The
 * caller must set goods_id and small_pic before the view is created, because onCreateView uses
 * goods_id to look up the cart and request the details. The button's text doubles as its state:
 * the quantity watcher rewrites it by comparing the typed number with the cart entry, and
 * addToShoppingCart branches on that text to add, update, remove or do nothing, then closes the
 * activity. The pager starts with one page and grows once the detail response lists more pictures.
 */
package com.ixvitro.xiaocai.fragment.goods;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.application.Configuration;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.GoodsDetailBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.util.common.DisplayUtil;
import com.ixvitro.xiaocai.util.common.ImageNetworkUtil;
import com.ixvitro.xiaocai.util.common.Toast;
import com.ixvitro.xiaocai.util.goods.GoodsNetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情界面
 * 
 */
public class GoodsDetailFragment extends Fragment {

	@ViewInject(R.id.goods_desc_tv)
	private TextView gooddDescTV;
	@ViewInject(R.id.goods_price_tv)
	private TextView gooddPriceTV;
	@ViewInject(R.id.goods_name_tv)
	private TextView goodsNameTV;

	/**
	 * Read in onCreateView for the cart lookup and detail request, and again when removing the
	 * cart entry, so it must be set before the view is created.
	 */
	private int goods_id;
	/**
	 * Only stored as the picture of a new cart entry; the pager shows the pictures from the detail
	 * response instead.
	 */
	private String small_pic;

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public void setSmall_pic(String small_pic) {
		this.small_pic = small_pic;
	}

	private LayoutInflater inflater;

	/**
	 * Stays null until the detail request succeeds; while it is null, adding to the cart is
	 * refused.
	 */
	private GoodsDetailBodyJsonInfo mGoodsDetailBodyJsonInfo;

	@OnClick(R.id.add_iv)
	public void add(View view) {
		// Empty text counts as 0.
		int num = 0;
		if (!numET.getText().toString().equals("")) {
			num = Integer.parseInt(numET.getText().toString());
		}
		num++;
		// setText runs the quantity watcher, which relabels the cart button; with 2 in the cart,
		// tapping add gives 3 and the label becomes UPDATE_NUM.
		numET.setText("" + num);
	}

	@OnClick(R.id.subtract_iv)
	public void subtract(View view) {
		int num = 0;
		if (!numET.getText().toString().equals("")) {
			num = Integer.parseInt(numET.getText().toString());
		}
		num--;
		// Clamped so the field never shows a negative count: 0 becomes -1, then 0 again, which
		// turns the button into DELETE_FROM_SHOPPING_CART when the goods is already in the cart.
		if (num < 0) {
			num = 0;
		}
		numET.setText("" + num);
	}

	@OnClick(R.id.num_et)
	public void num(View view) {

	}

	@ViewInject(R.id.add_iv)
	private ImageView addIV;
	@ViewInject(R.id.subtract_iv)
	private ImageView subtractIV;
	@ViewInject(R.id.num_et)
	private EditText numET;
	@ViewInject(R.id.add_to_shopping_cart_tv)
	private TextView addToShoppingCartTV;
	/**
	 * Non-null when the goods was in the cart as the view was created, or after it is added here;
	 * the watcher uses it to pick the button label.
	 */
	private OrderGoodsInfo orderGoods;

	@OnClick(R.id.add_to_shopping_cart_tv)
	public void addToShoppingCart(View view) {
		int num = 0;
		if (!numET.getText().toString().equals("")) {
			num = Integer.parseInt(numET.getText().toString());
		}
		XiaocaiApplication app = (XiaocaiApplication) getActivity()
				.getApplicationContext();
		// The label set by onCreateView or the watcher picks the action, so these texts must match
		// the constants exactly.
		if (addToShoppingCartTV.getText().equals(ADD_TO_SHOPPING_CART)) {
			// Returns before finishing, so the page stays open until details are loaded and a
			// quantity above 0 is entered.
			if (mGoodsDetailBodyJsonInfo == null || num == 0) {
				Toast.show(getActivity(), "请输入数量");
				return;
			}
			orderGoods = new OrderGoodsInfo();
			orderGoods.setGoods_id(mGoodsDetailBodyJsonInfo.getGoods_id());
			orderGoods.setName(mGoodsDetailBodyJsonInfo.getName());
			orderGoods.setNum(num);
			orderGoods.setPic(small_pic);
			orderGoods.setPrice(mGoodsDetailBodyJsonInfo.getPrice());
			orderGoods.setS_name(mGoodsDetailBodyJsonInfo.getS_name() + "");
			orderGoods.setB_name(mGoodsDetailBodyJsonInfo.getB_name());
			app.addOrderGoods(orderGoods);
			Toast.show(getActivity(), "已添加到购物车!");
		} else if (addToShoppingCartTV.getText().equals(ALREADY_SHOPPING_CART)) {
			// 什么都不做
		} else if (addToShoppingCartTV.getText().equals(UPDATE_NUM)) {
			// orderGoods is non-null here because the watcher only shows UPDATE_NUM when
			// orderGoods is set.
			orderGoods.setNum(num);
			app.updateOrderGoods(orderGoods);
		} else if (addToShoppingCartTV.getText().equals(
				DELETE_FROM_SHOPPING_CART)) {
			app.removeOrderGoods(goods_id);
		}
		// Every branch except the early return closes the activity, including the already-in-cart
		// case that changes nothing.
		getActivity().finish();
	}

	/**
	 * These strings are both the visible button text and the state keys compared in
	 * addToShoppingCart.
	 */
	private static final String ADD_TO_SHOPPING_CART = "添加到购物车";
	private static final String ALREADY_SHOPPING_CART = "已在购物车";
	private static final String UPDATE_NUM = "修改数量";
	private static final String DELETE_FROM_SHOPPING_CART = "从购物车删除";

	@ViewInject(R.id.layout_guide_circles)
	private LinearLayout mCircleGroup;
	private List<View> mPagerContents;
	@ViewInject(R.id.viewpager_guide)
	private ViewPager mViewPager;
	private GoodsDetailFragment.GuidePagerAdapter mAdapter;

	private int lastPageIndex;
	private float lastX; // 查看用户是否向左侧滑动

	/**
	 * -1 means no dot has been selected yet, so there is nothing to reset.
	 */
	private int prevSelectedCircle = -1;

	/**
	 * Assumes a dot exists at index current; addCircle adds one dot per pager page.
	 */
	private void selectedCircle(int current) {
		if (prevSelectedCircle != -1) {
			// 恢复上一次选中的
			((ImageView) mCircleGroup.getChildAt(prevSelectedCircle))
					.setImageResource(R.drawable.icon_detail_circle_normal);
		}
		// 选中当前
		((ImageView) mCircleGroup.getChildAt(current))
				.setImageResource(R.drawable.icon_detail_circle_selected);
		// 更新上一次的位置
		prevSelectedCircle = current;
	}

	/**
	 * Keeps the pager page and its dot in step.
	 */
	private void selectPager(int current) {
		mViewPager.setCurrentItem(current);
		selectedCircle(current);
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_goods_detail, container, false);
		// Must run before any @ViewInject field or @OnClick handler is used, since injection fills
		// them from this view.
		ViewUtils.inject(this, view);
		// Kept for handleGoodsPicShow, which inflates extra pages after the detail response
		// arrives.
		this.inflater = inflater;
		numET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the Go key hides the keyboard and consumes the action; other actions fall
				// through to the default handling.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					// 隐藏键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});
		numET.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// With 3 of this goods in the cart, typing 0 gives DELETE_FROM_SHOPPING_CART, 5
				// gives UPDATE_NUM and 3 gives ALREADY_SHOPPING_CART on a green background;
				// without a cart entry the label is always ADD_TO_SHOPPING_CART.
				int num = 0;
				if (!numET.getText().toString().equals("")) {
					num = Integer.parseInt(numET.getText().toString());
				}
				if (orderGoods != null) {
					addToShoppingCartTV
							.setBackgroundResource(R.drawable.background_red_corners);
					if (num == 0) {
						addToShoppingCartTV.setText(DELETE_FROM_SHOPPING_CART);
					} else if (num != orderGoods.getNum()) {
						addToShoppingCartTV.setText(UPDATE_NUM);
					} else {
						addToShoppingCartTV.setText(ALREADY_SHOPPING_CART);
						addToShoppingCartTV
								.setBackgroundResource(R.drawable.background_greenn_corners_top);
					}
				} else {
					addToShoppingCartTV.setText(ADD_TO_SHOPPING_CART);
				}

			}
		});

		// 使用list构造PagerAdapter
		mPagerContents = new ArrayList<View>();
		// One page and its dot exist before the data arrives, so the pager and selectPager(0) have
		// something to show; handleGoodsPicShow adds the rest.
		ImageView view1 = (ImageView) inflater.inflate(
				R.layout.goods_detail_pic_pager, null);
		mPagerContents.add(view1);
		addCircle();
		int screenW = Configuration.getScreenWidthPixels(getActivity());
		// Width and height are both the screen width, making the pager square.
		mViewPager.setLayoutParams(new RelativeLayout.LayoutParams(screenW, screenW));
		mAdapter = new GuidePagerAdapter(mPagerContents);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
		mViewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					lastX = event.getX();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					float curX = event.getX();
					if (curX < lastX) {
						if (mPagerContents.size() == lastPageIndex + 1) {
						}
					}
				}
				// Returning false leaves the touch to the pager so swiping still works.
				return false;
			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int pageindex, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int pageindex) {
				// Keeps the dots in step with swipes.
				selectedCircle(pageindex);
				lastPageIndex = pageindex;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		XiaocaiApplication app = ((XiaocaiApplication) getActivity()
				.getApplicationContext());
		// For goods already in the cart, the saved quantity is restored; numET.setText runs the
		// watcher, which sets ALREADY_SHOPPING_CART again and replaces the background chosen just
		// before with the green top-corner one.
		if (app.isExisted(goods_id)) {
			addToShoppingCartTV.setText(ALREADY_SHOPPING_CART);
			addToShoppingCartTV
					.setBackgroundResource(R.drawable.background_green_corners_large);
			orderGoods = app.getOrderGoods(goods_id);
			numET.setText("" + orderGoods.getNum());
		} else {
			addToShoppingCartTV
					.setBackgroundResource(R.drawable.background_red_corners);
			addToShoppingCartTV.setText(ADD_TO_SHOPPING_CART);
		}
		// Selects the dot added for the first page.
		selectPager(0);

		GoodsNetworkUtil goodsDetailUtil = new GoodsNetworkUtil(getActivity());
		// The details arrive through the callback; onFail does nothing, so the fields keep their
		// layout text and mGoodsDetailBodyJsonInfo stays null.
		goodsDetailUtil.getGoodsDetail(goods_id, true,
				new XiaocaiRequestCallBack() {
					@Override
					public void onSuccess(Object obj) {
						if (obj != null) {
							mGoodsDetailBodyJsonInfo = (GoodsDetailBodyJsonInfo) obj;
							goodsNameTV.setText(mGoodsDetailBodyJsonInfo
									.getName());
							// A price of 1.4 with unit 斤 is shown as ¥1.4/斤.
							gooddPriceTV.setText("¥"
									+ mGoodsDetailBodyJsonInfo.getPrice() + "/"
									+ mGoodsDetailBodyJsonInfo.getUnit());
							gooddDescTV.setText(mGoodsDetailBodyJsonInfo
									.getgDesc());
							// 获取图片网络路径
							handleGoodsPicShow();
						}
					}

					@Override
					public void onFail(Object obj) {
					}
				});

		return view;
	}

	/**
	 * Collects the non-null pictures 1 to 5 in order and adds picNum - 1 pages, since one page
	 * already exists; with pictures 1, 3 and 4 set, picNum is 3, two pages and dots are added, and
	 * each page gets its picture.
	 */
	private void handleGoodsPicShow() {
		ImageNetworkUtil imageNetworkUtil = new ImageNetworkUtil(
				getActivity(), R.drawable.default_big);
		if (mGoodsDetailBodyJsonInfo != null) {
			int picNum = 0;
			List<String> picList = new ArrayList<String>();
			if (mGoodsDetailBodyJsonInfo.getG_pic1() != null) {
				picNum++;
				picList.add(mGoodsDetailBodyJsonInfo.getG_pic1());
			}
			if (mGoodsDetailBodyJsonInfo.getG_pic2() != null) {
				picNum++;
				picList.add(mGoodsDetailBodyJsonInfo.getG_pic2());
			}
			if (mGoodsDetailBodyJsonInfo.getG_pic3() != null) {
				picNum++;
				picList.add(mGoodsDetailBodyJsonInfo.getG_pic3());
			}
			if (mGoodsDetailBodyJsonInfo.getG_pic4() != null) {
				picNum++;
				picList.add(mGoodsDetailBodyJsonInfo.getG_pic4());
			}
			if (mGoodsDetailBodyJsonInfo.getG_pic5() != null) {
				picNum++;
				picList.add(mGoodsDetailBodyJsonInfo.getG_pic5());
			}

			if (picNum > 1) {
				for (int i = 0; i < picNum - 1; i++) {
					ImageView view1 = (ImageView) inflater.inflate(
							R.layout.goods_detail_pic_pager, null);
					mPagerContents.add(view1);
					addCircle();
				}
			}
			// Bounded by both sizes so neither list is read past its end.
			for (int i = 0; i < mPagerContents.size() && i < picList.size(); i++) {
				imageNetworkUtil.displayImage(
						(ImageView) mPagerContents.get(i), picList.get(i));
			}

			// Tells the pager that the shared page list has grown.
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds one unselected 10dp dot with a 10dp right gap to the indicator row.
	 */
	private void addCircle() {
		ImageView imageView = new ImageView(getActivity());
		int width = DisplayUtil.dip2px(getActivity(), 10);
		int margins = DisplayUtil.dip2px(getActivity(), 10);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
				width);
		lp.setMargins(0, 0, margins, 0);
		imageView.setLayoutParams(lp);
		imageView.setImageResource(R.drawable.icon_detail_circle_normal);
		mCircleGroup.addView(imageView);
	}

	private void test() {
		mGoodsDetailBodyJsonInfo = new GoodsDetailBodyJsonInfo();
		mGoodsDetailBodyJsonInfo.setGoods_id(goods_id);
		mGoodsDetailBodyJsonInfo.setgDesc("desc desc desc");
		mGoodsDetailBodyJsonInfo.setPrice((float) 1.4);
		mGoodsDetailBodyJsonInfo.setName("花菜");
		mGoodsDetailBodyJsonInfo.setUnit("斤");
		mGoodsDetailBodyJsonInfo.setS_name("叶菜类");
		goodsNameTV.setText(mGoodsDetailBodyJsonInfo.getName());
		gooddPriceTV.setText("¥" + mGoodsDetailBodyJsonInfo.getPrice()
				+ mGoodsDetailBodyJsonInfo.getUnit());
		gooddDescTV.setText(mGoodsDetailBodyJsonInfo.getgDesc());
	}

	/**
	 * Holds the same list as mPagerContents, so pages appended by the fragment show up after
	 * notifyDataSetChanged; each page's key object is the View itself, which is why
	 * isViewFromObject compares identity.
	 */
	public class GuidePagerAdapter extends PagerAdapter {

		// 界面列表
		private List<View> mListViews;

		public GuidePagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		// 实例化position位置的界面
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		// 获取界面数
		@Override
		public int getCount() {
			return mListViews.size();
		}

		// 断是否由对象生成界面
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return (arg0 == arg1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired under the same name for Umeng page statistics.
		MobclickAgent.onPageStart("GoodsDetailFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GoodsDetailFragment");
	}
}
