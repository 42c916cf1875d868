package com.ixvitro.xiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.ixvitro.xiaocai.activity.goods.GoodsDetailFragmentActivity;
import com.ixvitro.xiaocai.activity.goods.SearchFragmentActivity;
import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.activity.main.MainShoppingChooseTypeActivity;
import com.ixvitro.xiaocai.activity.main.MainShoppingFragmentActivity;
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.data.goods.GoodListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsBigTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.datamodel.SmallTypeListDataModel;
import com.ixvitro.xiaocai.fragment.goods.GoodsDetailFragment;
import com.ixvitro.xiaocai.fragment.goods.HistoricalSearchListFragment;
import com.ixvitro.xiaocai.fragment.goods.SearchFragment;
import com.ixvitro.xiaocai.fragment.main.MainShoppingFragment;
import com.ixvitro.xiaocai.fragment.order.ShoppingCartFragment;
import com.ixvitro.xiaocai.util.goods.GoodsNetworkUtil;
import com.ixvitro.xiaocai.viewholder.SmallTypeGridViewHolder;

import java.time.Duration;

/**
 * The home grid, type page, goods card, choose type and goods detail.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ShopTestBase {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static XiaocaiApplication app(Activity a) {
		return (XiaocaiApplication) a.getApplication();
	}

	/** Taps the big type's cell on the home grid (its raw position: one header row of two cells first). */
	static MainShoppingFragmentActivity openType(MainFragmentTabActivity main, int type) throws Exception {
		final GridView grid = (GridView) main.findViewById(R.id.main_load_more_grid_view);
		waitUntil(() -> visibleTexts(grid).contains("肉禽蛋"));
		grid.performItemClick(grid.getChildAt(2 + type), 2 + type, 0);
		return next(main, MainShoppingFragmentActivity.class);
	}

	/** The type page's grid for small type i, once its first page has arrived (found by the pager adapter's item id). */
	static GridView page(final FragmentActivity shop, final int i) throws Exception {
		final ViewPager pager = (ViewPager) shop.findViewById(R.id.selected_type_content);
		final String[] tag = {null};
		waitUntil(() -> {
			if (pager.getAdapter() == null) {
				return false;
			}
			tag[0] = "android:switcher:" + R.id.selected_type_content + ":" + ((FragmentPagerAdapter) pager.getAdapter()).getItemId(i);
			Fragment f = shop.getSupportFragmentManager().findFragmentByTag(tag[0]);
			return f != null && f.getView() != null && names((GridView) f.getView().findViewById(R.id.load_more_grid_view)).length() > 0;
		});
		return (GridView) shop.getSupportFragmentManager().findFragmentByTag(tag[0]).getView().findViewById(R.id.load_more_grid_view);
	}

	/** Names of the goods a goods grid holds, one a line. */
	static String names(GridView grid) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object item = grid.getAdapter().getItem(i);
			if (item instanceof GoodListBodyJsonInfo) {
				sb.append(((GoodListBodyJsonInfo) item).getName()).append('\n');
			}
		}
		return sb.toString();
	}

	/** The laid-out cell of the goods at data position d (the goods grids have no header). */
	static View cell(GridView grid, int d) {
		grid.setSelection(d);
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildAt(d - grid.getFirstVisiblePosition());
	}

	static void buy(GridView grid, int d) {
		cell(grid, d).findViewById(R.id.buy_rl).performClick();
	}

	@Test
	public void homeShowsBigTypesOpensTheTappedOneAndItsCartButtonCountsAndOpensTheCart() throws Exception {
		MainFragmentTabActivity main = openMain();
		final GridView grid = (GridView) main.findViewById(R.id.main_load_more_grid_view);
		waitUntil(() -> visibleTexts(grid).contains("肉禽蛋"));
		assertTrue(visibleTexts(grid).contains("蔬菜\n新鲜时蔬 当日采摘\n水果\n应季水果 产地直供\n肉禽蛋\n冷鲜肉禽 新鲜禽蛋\n"));
		final ImageView pic = (ImageView) grid.getChildAt(3).findViewById(R.id.shopping_item_image);
		waitUntil(() -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.default_big);

		MainShoppingFragmentActivity shop = openType(main, 1);
		assertEquals("水果", text(shop, R.id.main_shopping_title));
		buy(page(shop, 0), 0);
		shop.finish();
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", text(main, R.id.num_tv));
		main.findViewById(R.id.shopping_cart_floating_ll).performClick();
		next(main, ShoppingCartfFragmentActivity.class);
	}

	@Test
	public void homeLoadFailureShowsOnTheGridAndPullToRefreshReloads() throws Exception {
		System.setProperty("xiaocai.server", "http://127.0.0.1:1");
		MainFragmentTabActivity main = openMain();
		final GridView grid = (GridView) main.findViewById(R.id.main_load_more_grid_view);
		final View frame = main.findViewById(R.id.main_load_more_grid_view_ptr_frame);
		waitUntil(() -> visibleTexts(grid).contains("请求失败"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		System.setProperty("xiaocai.server", server.getBaseUrl());
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
		waitUntil(() -> visibleTexts(grid).contains("肉禽蛋"));
	}

	@Test
	public void typePageTabsItsSmallTypesListsEachPageByPageAndOffersChooseType() throws Exception {
		MainShoppingFragmentActivity shop = openType(openMain(), 0);
		assertEquals("蔬菜", text(shop, R.id.main_shopping_title));
		ViewGroup tabs = (ViewGroup) ((ViewGroup) shop.findViewById(R.id.type_tab_view)).getChildAt(0);
		waitUntil(() -> tabs.getChildCount() == 3);
		assertEquals("叶菜类\n根茎类\n瓜果类\n", visibleTexts(tabs));
		assertEquals("叶菜类", text(shop, R.id.selected_type_name));
		final GridView leaves = page(shop, 0);
		waitUntil(() -> names(leaves).endsWith("苋菜\n香菜\n"));
		assertTrue(names(leaves).startsWith("小白菜\n大白菜\n菠菜\n"));
		assertEquals(12, names(leaves).split("\n").length);

		tabs.getChildAt(1).performClick();
		assertEquals("根茎类", text(shop, R.id.selected_type_name));
		assertEquals(1, ((ViewPager) shop.findViewById(R.id.selected_type_content)).getCurrentItem());
		assertEquals("土豆\n胡萝卜\n白萝卜\n山药\n莲藕\n洋葱\n", names(page(shop, 1)));

		shop.findViewById(R.id.mian_shopping_more).performClick();
		assertEquals(MainShoppingChooseTypeActivity.class.getName(),
				shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void goodsCardAddsOneToTheCartItsCountAndTheBarFollowAndATapOpensTheDetail() throws Exception {
		MainShoppingFragmentActivity shop = openType(openMain(), 0);
		GridView grid = page(shop, 0);
		View bar = shop.findViewById(R.id.bottom_shopping_card_bar);
		buy(grid, 2);
		buy(grid, 2);
		assertEquals(2, app(shop).getGoodsNum(3));
		assertEquals("2", text(cell(grid, 2), R.id.item_type_num));
		assertEquals("1", text(bar, R.id.goods_num_tv));
		assertEquals("9.00", text(bar, R.id.shoping_cart_total_money_tv));

		grid.performItemClick(cell(grid, 2), 2, 0);
		Intent intent = shadowOf(shop).getNextStartedActivity();
		assertEquals(GoodsDetailFragmentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(3, intent.getIntExtra("goods_id", 0));
		assertTrue(intent.getStringExtra("small_pic").endsWith("/g3.png"));
	}

	@Test
	public void chooseTypeShowsTheTappedBigTypesSmallTypesAndOpensTheTypePageOnTheTappedOne() throws Exception {
		MainShoppingFragmentActivity shop = openType(openMain(), 0);
		shop.findViewById(R.id.mian_shopping_more).performClick();
		MainShoppingChooseTypeActivity choose = next(shop, MainShoppingChooseTypeActivity.class);
		final ExpandableListView list = (ExpandableListView) choose.findViewById(R.id.type_list_view);
		waitUntil(() -> list.getExpandableListAdapter() != null);
		assertEquals("蔬菜\n水果\n肉禽蛋\n", visibleTexts(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitUntil(() -> visibleTexts(list).equals("蔬菜\n叶菜类\n根茎类\n瓜果类\n水果\n肉禽蛋\n"));
		list.performItemClick(list.getChildAt(4), 4, 0);
		waitUntil(() -> visibleTexts(list).equals("蔬菜\n水果\n时令水果\n进口水果\n肉禽蛋\n"));
		assertFalse(list.isGroupExpanded(0));

		list.performItemClick(list.getChildAt(3), 3, 0);
		MainShoppingFragmentActivity picked = next(choose, MainShoppingFragmentActivity.class);
		assertEquals("水果", text(picked, R.id.main_shopping_title));
		waitUntil(() -> text(picked, R.id.selected_type_name).equals("进口水果"));
		assertEquals(1, ((ViewPager) picked.findViewById(R.id.selected_type_content)).getCurrentItem());
		assertTrue(names(page(picked, 1)).startsWith("车厘子\n"));
	}

	@Test
	public void goodsDetailShowsTheGoodsAndAddsChangesOrDeletesItInTheCart() throws Exception {
		MainShoppingFragmentActivity shop = openType(openMain(), 0);
		GridView grid = page(shop, 0);
		grid.performItemClick(cell(grid, 0), 0, 0);
		GoodsDetailFragmentActivity detail = next(shop, GoodsDetailFragmentActivity.class);
		final Activity first = detail;
		waitUntil(() -> text(first, R.id.goods_name_tv).equals("小白菜"));
		assertEquals("¥2.5/斤", text(detail, R.id.goods_price_tv));
		assertEquals("嫩叶小白菜，清炒煮汤皆宜", text(detail, R.id.goods_desc_tv));
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewpager_guide)).getAdapter().getCount());
		assertEquals(3, ((ViewGroup) detail.findViewById(R.id.layout_guide_circles)).getChildCount());

		View addTo = detail.findViewById(R.id.add_to_shopping_cart_tv);
		TextView num = (TextView) detail.findViewById(R.id.num_et);
		addTo.performClick();
		assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
		assertFalse(detail.isFinishing());
		detail.findViewById(R.id.add_iv).performClick();
		detail.findViewById(R.id.add_iv).performClick();
		detail.findViewById(R.id.subtract_iv).performClick();
		assertEquals("1", num.getText().toString());
		addTo.performClick();
		assertTrue(detail.isFinishing());
		assertEquals(1, app(shop).getGoodsNum(1));

		grid.performItemClick(cell(grid, 0), 0, 0);
		detail = next(shop, GoodsDetailFragmentActivity.class);
		assertEquals("已在购物车", text(detail, R.id.add_to_shopping_cart_tv));
		assertEquals("1", text(detail, R.id.num_et));
		detail.findViewById(R.id.add_iv).performClick();
		assertEquals("修改数量", text(detail, R.id.add_to_shopping_cart_tv));
		detail.findViewById(R.id.add_to_shopping_cart_tv).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(2, app(shop).getGoodsNum(1));

		grid.performItemClick(cell(grid, 0), 0, 0);
		detail = next(shop, GoodsDetailFragmentActivity.class);
		((TextView) detail.findViewById(R.id.num_et)).setText("0");
		assertEquals("从购物车删除", text(detail, R.id.add_to_shopping_cart_tv));
		detail.findViewById(R.id.add_to_shopping_cart_tv).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(app(shop).isExisted(1));
	}

	@Test
	public void aTypeChosenForTheOpenPageReplacesItsLists() throws Exception {
		MainShoppingFragmentActivity shop = openType(openMain(), 0);
		assertTrue(names(page(shop, 1)).startsWith("土豆\n"));
		shop.findViewById(R.id.mian_shopping_more).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(shop).getNextStartedActivityForResult();
		GoodsBigTypeListBodyJsonInfo fruit = new GoodsBigTypeListBodyJsonInfo();
		fruit.setB_code("2");
		fruit.setB_name("水果");
		GoodsSmallTypeListBodyJsonInfo imported = new GoodsSmallTypeListBodyJsonInfo();
		imported.setS_code("202");
		imported.setS_name("进口水果");
		shadowOf(shop).receiveResult(choose.intent, 1010, new Intent().putExtra("bigType", fruit).putExtra("smallType", imported));
		waitUntil(() -> text(shop, R.id.main_shopping_title).equals("水果") && text(shop, R.id.selected_type_name).equals("进口水果"));
		assertTrue(names(page(shop, 1)).startsWith("车厘子\n"));
	}

	@Test
	public void screensRebuiltAfterRotationHoldOneFragmentWithTheirData() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		GoodsBigTypeListBodyJsonInfo vegetables = new GoodsBigTypeListBodyJsonInfo();
		vegetables.setB_code("1");
		vegetables.setB_name("蔬菜");
		ActivityController<MainShoppingFragmentActivity> typePage = Robolectric.buildActivity(MainShoppingFragmentActivity.class,
				new Intent(ctx, MainShoppingFragmentActivity.class).putExtra("BigType", vegetables)).setup();
		waitUntil(() -> text(typePage.get(), R.id.selected_type_name).equals("叶菜类"));
		MainShoppingFragmentActivity type = typePage.recreate().get();
		assertEquals(1, fragmentsOf(type, MainShoppingFragment.class));
		assertEquals("蔬菜", text(type, R.id.main_shopping_title));

		ActivityController<GoodsDetailFragmentActivity> detailPage = Robolectric.buildActivity(GoodsDetailFragmentActivity.class,
				new Intent(ctx, GoodsDetailFragmentActivity.class).putExtra("goods_id", 3)).setup();
		waitUntil(() -> text(detailPage.get(), R.id.goods_name_tv).equals("菠菜"));
		GoodsDetailFragmentActivity detail = detailPage.recreate().get();
		assertEquals(1, fragmentsOf(detail, GoodsDetailFragment.class));
		waitUntil(() -> text(detail, R.id.goods_name_tv).equals("菠菜"));

		SearchFragmentActivity search = Robolectric.buildActivity(SearchFragmentActivity.class).setup().recreate().get();
		assertEquals(1, fragmentsOf(search, SearchFragment.class));
		assertEquals(1, fragmentsOf(search, HistoricalSearchListFragment.class));

		app(type).addOrderGoods(OrderConfirmTest.goods(1, 2.5f, 1));
		ShoppingCartfFragmentActivity cart = Robolectric.buildActivity(ShoppingCartfFragmentActivity.class).setup().recreate().get();
		assertEquals(1, fragmentsOf(cart, ShoppingCartFragment.class));
		cart.findViewById(R.id.right_tv).performClick();
		CartTest.answer(R.id.btn_ok);
		assertTrue(visibleTexts(cart.getWindow().getDecorView()).contains("购物车还是空的"));
	}

	static int fragmentsOf(FragmentActivity a, Class<?> cls) {
		int n = 0;
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			n += cls.isInstance(f) && f.isAdded() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void aGoodsCellReboundToGoodsWithoutPictureShowsTheDefaultPicture() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		SmallTypeGridViewHolder holder = new SmallTypeGridViewHolder(ctx, null);
		ImageView pic = (ImageView) holder.createView(LayoutInflater.from(ctx)).findViewById(R.id.item_type_pic);
		GoodListBodyJsonInfo cabbage = new GoodListBodyJsonInfo();
		cabbage.setName("小白菜");
		cabbage.setG_pic1(server.getBaseUrl() + "/xiaocai/pic/g1.png");
		holder.showData(0, cabbage);
		waitUntil(() -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.default_big);
		GoodListBodyJsonInfo bare = new GoodListBodyJsonInfo();
		bare.setName("散装菜");
		holder.showData(1, bare);
		assertEquals(R.drawable.default_big, shadowOf(pic.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aFailedNextPageOfGoodsIsAskedForAgain() throws Exception {
		GoodsSmallTypeListBodyJsonInfo leaves = new GoodsSmallTypeListBodyJsonInfo();
		leaves.setS_code("101");
		final int[] result = {0};
		SmallTypeListDataModel model = new SmallTypeListDataModel(10, r -> result[0] = r, RuntimeEnvironment.getApplication(), leaves, null);
		model.queryFirstPage();
		waitUntil(() -> result[0] == 1);
		System.setProperty("xiaocai.server", "http://127.0.0.1:1");
		result[0] = 0;
		model.queryNextPage();
		waitUntil(() -> result[0] == 2);
		System.setProperty("xiaocai.server", server.getBaseUrl());
		result[0] = 0;
		model.queryNextPage();
		waitUntil(() -> result[0] == 1);
		assertEquals(12, model.getListPageInfo().getDataList().size());
	}

	@Test
	public void goodsRequestsTellTheirCallerWhenTheyFail() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		assertTrue(fails(cb -> new GoodsNetworkUtil(ctx).getGoodsDetail(999, false, cb))); // 商品不存在
		assertTrue(fails(cb -> new GoodsNetworkUtil(ctx).checkGoodsStore(1, false, cb))); // 替身服务器没有库存接口（HTTP 404）
		System.setProperty("xiaocai.server", "http://127.0.0.1:1");
		assertTrue(fails(cb -> new GoodsNetworkUtil(ctx).getSmallTypeList("1", false, cb)));
		assertTrue(fails(cb -> new GoodsNetworkUtil(ctx).getGoodsDetail(1, false, cb)));
	}
}
