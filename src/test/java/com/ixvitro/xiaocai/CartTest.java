package com.ixvitro.xiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.ixvitro.xiaocai.activity.goods.SearchFragmentActivity;
import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.activity.main.MainShoppingFragmentActivity;
import com.ixvitro.xiaocai.activity.order.OrderConfirmActivity;
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.activity.user.UserSignActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;

import java.util.List;

/**
 * The cart, its totals, its bar and checkout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class CartTest extends ShopTestBase {

	/** Through the type pages: 小白菜 and 大白菜 (蔬菜), then 苹果 (水果); opens the cart from the bar's cart icon. */
	static ShoppingCartfFragmentActivity fillCart() throws Exception {
		// Two goods from the first type page and one from the second, so the cart holds two
		// groups, one with two rows and one with one.
		MainFragmentTabActivity main = openMain();
		MainShoppingFragmentActivity shop = BrowseTest.openType(main, 0);
		GridView grid = BrowseTest.page(shop, 0);
		BrowseTest.buy(grid, 0);
		BrowseTest.buy(grid, 1);
		shop.finish();
		shop = BrowseTest.openType(main, 1);
		BrowseTest.buy(BrowseTest.page(shop, 0), 0);
		shop.findViewById(R.id.shopping_cart_iv).performClick();
		return next(shop, ShoppingCartfFragmentActivity.class);
	}

	static View row(ShoppingCartfFragmentActivity cart, int i) {
		ListView list = (ListView) cart.findViewById(R.id.shopping_cart_list);
		// Idling the main looper lets the list lay out its rows; before that, getChildAt can
		// return null.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i);
	}

	static String screen(ShoppingCartfFragmentActivity cart) {
		// Called only to run pending work and layout, so the texts read below are current.
		row(cart, 0);
		return visibleTexts(cart.getWindow().getDecorView());
	}

	/**
	 * Idles after the click so the cart's refresh triggered by the dialog has run before anything
	 * is asserted.
	 */
	static void answer(int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cartGroupsGoodsChangesNumbersDeletesAtZeroAndRefreshesTotalsAndBar() throws Exception {
		ShoppingCartfFragmentActivity cart = fillCart();
		// 7.8 + 1.2 + 2.5 = 11.50, and 500 - 11.50 = 488.50 short of free delivery. The bar's 3
		// counts goods entries, not pieces.
		assertEquals("购物车\n清空\n水果\n1\n苹果\n¥7.8\n蔬菜\n1\n大白菜\n¥1.2\n1\n小白菜\n¥2.5\n"
				+ "商品合计：11.50元\n还差488.50元免运费\n3\n合计：\n11.50\n去结算\n", screen(cart));
		// Row indices include group headers: 0 水果, 1 苹果, 2 蔬菜, 3 大白菜, 4 小白菜.
		row(cart, 4).findViewById(R.id.add_iv).performClick();
		row(cart, 3).findViewById(R.id.goods_num_tv).performClick();
		TextView num = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.num_et);
		assertEquals("1", num.getText().toString());
		num.setText("3");
		answer(R.id.btn_ok);
		// 7.8 + 3 × 1.2 + 2 × 2.5 = 16.40, and 500 - 16.40 = 483.60. The bar still shows 3 because
		// quantities do not change the entry count.
		assertTrue(screen(cart).endsWith("水果\n1\n苹果\n¥7.8\n蔬菜\n3\n大白菜\n¥1.2\n2\n小白菜\n¥2.5\n"
				+ "商品合计：16.40元\n还差483.60元免运费\n3\n合计：\n16.40\n去结算\n"));

		// Subtracting from 1 asks before deleting rather than going to 0. Confirming drops 苹果 and
		// its now empty 水果 group, leaving 3.6 + 5 = 8.60.
		row(cart, 1).findViewById(R.id.subtract_iv).performClick();
		assertEquals("确定要删除商品吗？", BrowseTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_tv));
		answer(R.id.btn_ok);
		assertTrue(screen(cart).endsWith("清空\n蔬菜\n3\n大白菜\n¥1.2\n2\n小白菜\n¥2.5\n"
				+ "商品合计：8.60元\n还差491.40元免运费\n2\n合计：\n8.60\n去结算\n"));
	}

	@Test
	public void zeroByNumberRestoresOneOnCancelGroupStaysWithGoodsLeftFreeDeliveryAndEmptyingAsk() throws Exception {
		ShoppingCartfFragmentActivity cart = fillCart();
		// Entering 0 by number asks the same question. Cancelling puts the count back to 1, so the
		// total stays 11.50.
		row(cart, 4).findViewById(R.id.goods_num_tv).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.num_et)).setText("0");
		answer(R.id.btn_ok);
		answer(R.id.btn_cancel);
		assertTrue(screen(cart).contains("\n1\n小白菜\n¥2.5\n商品合计：11.50元\n"));
		// The 蔬菜 group stays because 大白菜 is still in it: 11.50 - 2.5 = 9.00.
		row(cart, 4).findViewById(R.id.subtract_iv).performClick();
		answer(R.id.btn_ok);
		assertTrue(screen(cart).endsWith("清空\n水果\n1\n苹果\n¥7.8\n蔬菜\n1\n大白菜\n¥1.2\n"
				+ "商品合计：9.00元\n还差491.00元免运费\n2\n合计：\n9.00\n去结算\n"));

		// Row 1 is now 苹果: 64 × 7.8 + 1.2 = 500.40. At 500 or more, no amount short of free
		// delivery is shown.
		row(cart, 1).findViewById(R.id.goods_num_tv).performClick();
		((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.num_et)).setText("64");
		answer(R.id.btn_ok);
		assertTrue(screen(cart).endsWith("¥1.2\n2\n合计：\n500.40\n去结算\n"));

		// right_tv is 清空. Cancelling keeps both entries, and confirming shows the empty-cart view.
		cart.findViewById(R.id.right_tv).performClick();
		answer(R.id.btn_cancel);
		assertEquals(2, BrowseTest.app(cart).getOrderGoodsNum());
		cart.findViewById(R.id.right_tv).performClick();
		assertEquals("确定要清空购物车吗？", BrowseTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.title_tv));
		answer(R.id.btn_ok);
		assertEquals("购物车\n清空\n购物车还是空的\n去逛逛\n合计：\n0.00\n去结算\n", screen(cart));
	}

	@Test
	public void checkoutAsksASignedOutMemberToSignInAndTakesASignedInOneToTheOrderWithTheCart() throws Exception {
		ShoppingCartfFragmentActivity cart = fillCart();
		cart.findViewById(R.id.jiesuan_tv).performClick();
		assertEquals(UserSignActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
		signIn("13900040701");
		cart.findViewById(R.id.jiesuan_tv).performClick();
		Intent intent = shadowOf(cart).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), intent.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		List<OrderGoodsInfo> goods = (List<OrderGoodsInfo>) intent.getSerializableExtra("orderGoodsList");
		assertEquals(3, goods.size());
	}

	@Test
	public void everyCartChangeRefreshesTheBarsOnScreenHistorysToo() throws Exception {
		// The bar on the search screen must follow a buy made there, and still show it after
		// switching to the history view.
		SearchFragmentActivity s = SearchTest.openSearch(openMain());
		GridView results = SearchTest.search(s, "白菜");
		BrowseTest.buy(results, 0);
		SearchTest.history(s);
		assertTrue(visibleTexts(s.getWindow().getDecorView()).endsWith("1\n合计：\n2.50\n去购物车结算\n"));
	}

	@Test
	public void goodsWithoutABigTypeShareOneDefaultGroup() throws Exception {
		// The cart list holds three entries for these two goods.
		XiaocaiApplication app = (XiaocaiApplication) RuntimeEnvironment.getApplication();
		app.addOrderGoods(OrderConfirmTest.goods(1, 2.5f, 1));
		app.addOrderGoods(OrderConfirmTest.goods(5, 4f, 1));
		assertEquals(3, app.getShoppingCartList().size());
		ShoppingCartfFragmentActivity cart = Robolectric.buildActivity(ShoppingCartfFragmentActivity.class).setup().get();
		// With limit -1, split keeps trailing empty pieces, so pieces minus one is the number of
		// times 默认 appears.
		assertEquals(1, screen(cart).split("默认", -1).length - 1);
	}
}
