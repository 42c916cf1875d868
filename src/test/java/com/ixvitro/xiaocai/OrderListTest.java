/*
 * Drives the orders tab of the main screen against the shared shop server. Orders are placed and
 * their server status set first. The going (进行中) and recent (最近订单) lists are then opened through
 * openList and read through fresh row views built by their wrapped adapters. Positions given to
 * data, item, row and button count only orders, while ListView positions also count the top header
 * row. openList needs the main screen from openMain and a signed-in member, since it waits for a
 * non-empty first page and times out otherwise.
 */
package com.ixvitro.xiaocai;

import static com.ixvitro.xiaocai.OrderConfirmTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.activity.order.OrderDetailActivity;
import com.ixvitro.xiaocai.activity.order.ShoppingCartfFragmentActivity;
import com.ixvitro.xiaocai.activity.pay.IcbcPayOrderActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.data.order.OrderListByUserBodyJsonInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The orders tab: the going and recent lists, paging, pull to refresh, each item's button, opening the detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends ShopTestBase {

	@Test
	public void ordersTabListsPagesRefreshesAndActsOnItems() throws Exception {
		signIn("13900050020");
		addAddress("赵六", "13900050020", "四号楼");
		String finished = placeOrder(1, 1);
		// This order gets status "7", the status confirming receipt leads to (see the wait below),
		// so it stays out of the going list. That leaves 13 going orders: 12 from the loop and the
		// shipped one.
		server.setOrderStatus(finished, "7");
		for (int i = 0; i < 12; i++) {
			placeOrder(2, 1);
		}
		String shipped = placeOrder(3, 2, 5, 1);
		server.setOrderStatus(shipped, "3");

		MainFragmentTabActivity main = openMain();
		ListView going = openList(main, 0);
		// A first page holds 12 of the 13 going orders, with the newest, the shipped one, on top.
		assertEquals(12, data(going).getCount());
		assertEquals("订单已发货\n预计送达：2030-01-01 08:00~10:00\n由小菜平台进行配送\n共3份   ￥63\n确认收货\n", row(going, 0));
		assertEquals("订单已提交\n由小菜平台进行配送\n共1份   ￥51.2\n付款\n", row(going, 1));
		// Selecting past the last row scrolls to the end, which loads the next page with the one
		// order left: 12 + 1 = 13.
		going.setSelection(data(going).getCount());
		waitUntil(() -> data(going).getCount() == 13);

		ListView recent = openList(main, 1);
		assertEquals(12, data(recent).getCount());
		// The orders tab is switched back to the going list before its rows are used.
		openList(main, 0);
		// Row 0 is the shipped order, whose button is 确认收货. Once the server marks it "7", it
		// leaves the going list (13 to 12) and tops the recent list as 订单已完成.
		button(going, 0).performClick();
		waitUntil(() -> "7".equals(server.getOrderStatus(shipped)) && data(going).getCount() == 12
				&& data(recent).getCount() > 0 && row(recent, 0).startsWith("订单已完成\n"));
		settle();

		// An order placed outside the app only appears after a refresh.
		String added = placeOrder(4, 1);
		// The list is scrolled to the top, so the drag below starts from the first row.
		going.setSelection(0);
		settle();
		// The list's grandparent is the view that takes the pull gesture.
		pull((View) going.getParent().getParent());
		waitUntil(() -> data(going).getCount() > 0 && added.equals(item(going, 0).getOrderId()));

		// Row 0 of the recent list is the order just confirmed, and its button opens the cart. The
		// cart then holds 2 of goods 3 and 1 of goods 5, the numbers that order was placed with.
		button(recent, 0).performClick();
		waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(ShoppingCartfFragmentActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		XiaocaiApplication app = (XiaocaiApplication) RuntimeEnvironment.getApplication();
		assertEquals("2 1", app.getGoodsNum(3) + " " + app.getGoodsNum(5));

		// ListView position 1 is data position 0, because position 0 is the header row, so this
		// opens the order added above.
		going.performItemClick(null, 1, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(added, ((OrderListByUserBodyJsonInfo) detail.getSerializableExtra("item")).getOrderId());
		// 顶部留白行不是订单，点它什么也不打开
		recent.performItemClick(recent.getChildAt(0), 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aFailedLoadMoreIsRetriedFromTheSamePlace() throws Exception {
		signIn("13900050021");
		addAddress("褚三", "13900050021", "十一号楼");
		for (int i = 0; i < 13; i++) {
			placeOrder(2, 1);
		}
		MainFragmentTabActivity main = openMain();
		// Both lists get the same check: 13 orders make a full first page of 12 and one more to
		// load.
		for (int which = 0; which < 2; which++) {
			ListView list = openList(main, which);
			assertEquals(12, data(list).getCount());
			// Pointing the app at port 1, where no shop server listens, just before scrolling
			// makes the load-more request fail. Restoring the address lets the retry reach the
			// shop server.
			System.setProperty("xiaocai.server", "http://127.0.0.1:1");
			list.setSelection(data(list).getCount());
			// The footer is the wrapping adapter's last item, after the orders, and getView hands
			// back the footer view itself, whose text turns to 失败.
			TextView footer = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
			waitUntil(() -> "失败".equals(footer.getText().toString()));
			System.setProperty("xiaocai.server", server.getBaseUrl());
			footer.performClick();
			// Exactly 13 means the retry fetched the one order left, not the first page again.
			waitUntil(() -> data(list).getCount() == 13);
		}
	}

	@Test
	public void answersArrivingAfterTheOrdersTabIsGoneAreDropped() throws Exception {
		signIn("13900050022");
		addAddress("卫四", "13900050022", "十二号楼");
		// One order is made "7" so the recent list has its other button, and two are made "3" so
		// each list has a 确认收货 row.
		String done = placeOrder(1, 1);
		String shippedForGoing = placeOrder(2, 1);
		String shippedForRecent = placeOrder(3, 1);
		server.setOrderStatus(done, "7");
		server.setOrderStatus(shippedForGoing, "3");
		server.setOrderStatus(shippedForRecent, "3");
		MainFragmentTabActivity main = openMain();
		ListView going = openList(main, 0);
		ListView recent = openList(main, 1);
		// 确认收货（两个列表）和再来一单已发出，应答到来前就离开了订单页；应答到来时各自的等待框关闭
		List<Dialog> waiting = new ArrayList<>();
		// position finds each order by id rather than by row. Each click shows a waiting dialog,
		// which is kept to check that it closes.
		for (View b : new View[] {button(going, position(going, shippedForGoing)), button(recent, position(recent, shippedForRecent)),
				button(recent, position(recent, done))}) {
			b.performClick();
			waiting.add(ShadowDialog.getLatestDialog());
		}
		// Destroying the main screen before the looper runs again removes the tab while all three
		// answers are still outstanding.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
		waitUntil(() -> waiting.stream().noneMatch(Dialog::isShowing));
		// The server still applied both confirmations, and 0 goods in the cart shows the reorder's
		// answer added nothing.
		assertEquals("7 7", server.getOrderStatus(shippedForGoing) + " " + server.getOrderStatus(shippedForRecent));
		assertEquals(0, ((XiaocaiApplication) RuntimeEnvironment.getApplication()).getOrderGoodsNum());
	}

	/**
	 * Returns the order's index in the wrapped adapter, which has no header, or throws
	 * AssertionError when the order is not listed.
	 */
	static int position(ListView list, String orderId) {
		for (int i = 0; i < data(list).getCount(); i++) {
			if (orderId.equals(item(list, i).getOrderId())) {
				return i;
			}
		}
		throw new AssertionError("no order " + orderId);
	}

	/** Opens the orders tab and one of its lists (0 进行中, 1 最近订单), waiting for its first page. */
	static ListView openList(MainFragmentTabActivity main, int which) throws Exception {
		((TabWidget) main.findViewById(android.R.id.tabs)).getChildTabViewAt(1).performClick();
		// Tab 1 is 订单. Idling lets the tab's fragment be added before it is looked up by tag.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment tab = main.getSupportFragmentManager().findFragmentByTag("订单");
		// which picks the sub-list: 0 or 1, matching the child fragment tagged "0" or "1".
		tab.getView().findViewById(which == 0 ? R.id.order_ing : R.id.order_recently).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = (ListView) tab.getChildFragmentManager().findFragmentByTag(which + "").getView()
				.findViewById(R.id.load_more_small_image_list_view);
		// Waits, within waitUntil's 10 s, for a non-empty first page, then settles.
		waitUntil(() -> data(list).getCount() > 0);
		settle();
		return list;
	}

	/**
	 * Taps the going row's button for the given order and starts the payment screen it asked for,
	 * checking that screen's class.
	 */
	static IcbcPayOrderActivity payFromOperatingList(MainFragmentTabActivity main, String orderId) throws Exception {
		ListView going = openList(main, 0);
		button(going, position(going, orderId)).performClick();
		return next(main, IcbcPayOrderActivity.class);
	}

	// 刷新结束要等 setLoadingMinTime
	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * The ListView wraps the order adapter with a header and footer, so unwrapping gives positions
	 * that count orders only.
	 */
	static BaseAdapter data(ListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static OrderListByUserBodyJsonInfo item(ListView list, int position) {
		return (OrderListByUserBodyJsonInfo) data(list).getItem(position);
	}

	/**
	 * Returns every non-empty text of a fresh row, each ending in a newline, e.g.
	 * "订单已提交\n由小菜平台进行配送\n共1份   ￥51.2\n付款\n".
	 */
	static String row(ListView list, int position) {
		return texts(data(list).getView(position, null, list));
	}

	static View button(ListView list, int position) {
		return data(list).getView(position, null, list).findViewById(R.id.item_order_btn);
	}

	/**
	 * Walks the tree depth first with no visibility check, unlike visibleTexts, so hidden
	 * TextViews count too.
	 */
	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(((TextView) v).getText()).append('\n');
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/**
	 * Makes a drag of 390 px straight down at x 100, from y 10 to y 400, as one down, move and up.
	 */
	private static void pull(View frame) {
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 400, 0));
	}
}
