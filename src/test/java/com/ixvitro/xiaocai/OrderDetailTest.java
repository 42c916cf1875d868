/*
 * Exercises the order detail screen against orders placed straight on the server with placeOrder,
 * moved between statuses with server.setOrderStatus, and then opened from the in-progress or
 * recent list on the main screen. state packs the two head texts, the cancel button (or "-" when
 * hidden) and the bottom button into one string, so each status is checked with a single
 * comparison. Cancelling and whole or part returns go through the real reason and return screens
 * and are checked against the server's records. Refused changes are made directly through the
 * app's network calls and checked by their toast.
 */
package com.ixvitro.xiaocai;

import static com.ixvitro.xiaocai.OrderConfirmTest.*;
import static com.ixvitro.xiaocai.OrderListTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixvitro.xiaocai.activity.main.MainFragmentTabActivity;
import com.ixvitro.xiaocai.activity.order.*;
import com.ixvitro.xiaocai.activity.pay.IcbcPayOrderActivity;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.dialog.MessageDialog;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * Order detail: what each status shows and does, cancelling with a reason, whole and part returns.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends ShopTestBase {

	@Test
	public void detailShowsTheOrderAndCancelsItWithOwnReason() throws Exception {
		signIn("13900050030");
		addAddress("孙七", "13900050030", "五号楼");
		String orderId = placeOrder(3, 2, 5, 1);
		MainFragmentTabActivity main = openMain();
		ListView going = openList(main, 0);
		OrderDetailActivity detail = open(main, going, orderId);
		// Status 1 offers cancel and pay.
		assertEquals("订单未支付 1小时内未支付订单将自动取消 取消订单 付款", state(detail));
		// Goods 4.5 × 2 + 4 × 1 = 13, plus the 50 fee, gives ￥63.
		assertEquals("￥63", text(detail, R.id.price_total));
		ListAdapter lines = ((ListView) detail.findViewById(R.id.order_list)).getAdapter();
		// The lines and the order number load asynchronously, so both are awaited before reading.
		waitUntil(() -> lines.getCount() == 2 && text(detail, R.id.order_no).equals(orderId));
		// Each line view gives its name, count and unit price, each followed by a newline.
		assertEquals("菠菜\n2\n￥4.5\n油麦菜\n1\n￥4\n", texts(lines.getView(0, null, null)) + texts(lines.getView(1, null, null)));
		assertEquals("孙七 13900050030 浙江省杭州市上城区清波街道五号楼", text(detail, R.id.order_name, R.id.order_phone, R.id.order_address));
		// Only the shape of the creation time is checked, since its value varies.
		assertTrue(text(detail, R.id.order_creat_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		detail.findViewById(R.id.order_detail_cancel_btn).performClick();
		OrderCancelReturnActivity cancel = next(detail, OrderCancelReturnActivity.class);
		assertEquals(detail.getString(R.string.order_cancel_reason), text(cancel, R.id.reason_title));
		// Choosing the other-reason option makes the typed text the reason that is sent.
		cancel.findViewById(R.id.reason_others).performClick();
		((EditText) cancel.findViewById(R.id.reason_other_text)).setText("买多了");
		cancel.findViewById(R.id.reason_btn).performClick();
		waitUntil(detail::isFinishing);
		// A cancelled order has status 0 and drops out of the in-progress list.
		assertEquals("0", server.getOrderStatus(orderId));
		assertEquals("买多了", server.getCancelReason(orderId));
		waitUntil(() -> data(going).getCount() == 0);
		// Confirming the closing message dialog finishes the cancel screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_ok).performClick();
		assertTrue(cancel.isFinishing());
	}

	@Test
	public void eachStatusShowsItsStateAndItsButtonsAct() throws Exception {
		signIn("13900050031");
		addAddress("周八", "13900050031", "六号楼");
		String[][] cases = {
				// status, head texts and buttons ("-" gone), what the bottom button does
				{"1", "订单未支付 1小时内未支付订单将自动取消 取消订单 付款", "pay 9.0"},
				{"2", "等待小菜确认  取消订单 联系客服", "call tel:4000000000"},
				{"3", "由小菜平台进行配送 预计送达：2030-01-01 08:00~10:00 申请退货 确认收货", "status 7"},
				{"6", "由小菜平台进行配送 送达时间：2030-01-01 08:00~10:00 评价 再来一单", "again 3x2"},
				{"7", "订单已完成 感谢使用小菜！ - 再来一单", "again 3x2"},
				{"8", "订单已完成 退货完成，相关款项已退回到您的付款账户 - 再来一单", "again 3x2"},
				{"0", "订单已取消 感谢使用小菜！ - 再来一单", "again 3x2"},
		};
		// Each case gets its own order of goods 3 × 2, forced to that case's status.
		String[] ids = new String[cases.length];
		for (int i = 0; i < cases.length; i++) {
			ids[i] = placeOrder(3, 2);
			server.setOrderStatus(ids[i], cases[i][0]);
		}
		MainFragmentTabActivity main = openMain();
		ListView going = openList(main, 0);
		ListView recent = openList(main, 1);
		for (int i = 0; i < cases.length; i++) {
			String orderId = ids[i];
			// Details are opened from the recent list, which holds orders of every status.
			OrderDetailActivity detail = open(main, recent, orderId);
			// The status is the assertion message, so a failing row is named.
			assertEquals(cases[i][0], cases[i][1], state(detail));
			// The return-state block is visible only for status 8.
			assertEquals(cases[i][0], "8".equals(cases[i][0]), detail.findViewById(R.id.order_return_state_layout).isShown());
			ListAdapter lines = ((ListView) detail.findViewById(R.id.order_list)).getAdapter();
			waitUntil(() -> lines.getCount() == 1);
			detail.findViewById(R.id.order_bottom_btn).performClick();
			// The third column holds an action word and its expected value, split on the space.
			String[] does = cases[i][2].split(" ");
			if (does[0].equals("status")) {
				// 确认收货：详情关闭，两个列表都刷新，进行中只剩状态1、2、6的三单
				waitUntil(() -> does[1].equals(server.getOrderStatus(orderId)) && detail.isFinishing()
						&& data(going).getCount() == 3 && data(recent).getCount() == cases.length);
				continue;
			}
			// Every other action starts an activity; taking it off the queue leaves the next case
			// clean.
			Intent started = shadowOf(detail).getNextStartedActivity();
			if (does[0].equals("pay")) {
				assertEquals(IcbcPayOrderActivity.class.getName(), started.getComponent().getClassName());
				assertEquals(does[1] + " " + orderId, started.getStringExtra("money") + " " + started.getStringExtra("orderId"));
			} else if (does[0].equals("call")) {
				// Contacting service dials the number directly with ACTION_CALL.
				assertEquals(Intent.ACTION_CALL + " " + does[1], started.getAction() + " " + started.getData());
			} else {
				assertEquals(OrderConfirmActivity.class.getName(), started.getComponent().getClassName());
				OrderGoodsInfo g = ((List<OrderGoodsInfo>) started.getSerializableExtra("orderGoodsList")).get(0);
				// Ordering again opens the confirm screen with the old lines, here goods 3 with
				// quantity 2.
				assertEquals(does[1], g.getGoods_id() + "x" + g.getNum());
			}
		}
	}

	@Test
	public void wholeAndPartReturnsAreRecorded() throws Exception {
		signIn("13900050032");
		addAddress("吴九", "13900050032", "七号楼");
		// The whole-return order has three lines: goods 3 × 2, 5 × 1 and 13 × 3.
		String whole = placeOrder(3, 2, 5, 1, 13, 3);
		String part = placeOrder(3, 2, 5, 1);
		server.setOrderStatus(whole, "3");
		server.setOrderStatus(part, "5");
		MainFragmentTabActivity main = openMain();
		ListView going = openList(main, 0);

		OrderDetailActivity detail = open(main, going, whole);
		// On these statuses the button that cancels earlier orders opens the return type choice.
		OrderReturnTypeActivity type = returnType(detail, 3);
		type.findViewById(R.id.return_all).performClick();
		OrderCancelReturnActivity reason = next(type, OrderCancelReturnActivity.class);
		assertEquals(detail.getString(R.string.order_return_reason), text(reason, R.id.reason_title));
		reason.findViewById(R.id.reason_two).performClick();
		reason.findViewById(R.id.reason_btn).performClick();
		waitUntil(() -> reason.isFinishing() && detail.isFinishing());
		ShopServer.BackRecord back = server.getOrderReturn(whole);
		// 9.0 + 4 + 6.6 = 19.6 is refunded, the status becomes 8, and the reason is the text
		// behind option two.
		assertEquals("8 19.6 " + detail.getString(R.string.order_return_reason_stale), server.getOrderStatus(whole) + " " + back.backamounts + " " + back.reason);
		// A whole return sends back every bought quantity.
		assertEquals("2 1 3", back.detail.get(0).get("backnum") + " " + back.detail.get(1).get("backnum") + " " + back.detail.get(2).get("backnum"));
		// 金额按十进制算：土豆 2.2 × 3 是 6.6
		assertEquals("9.0 4 6.6", back.detail.get(0).get("backmoney") + " " + back.detail.get(1).get("backmoney") + " " + back.detail.get(2).get("backmoney"));

		settle();
		// After the whole return, only the part-return order stays in progress.
		waitUntil(() -> data(going).getCount() == 1);
		OrderDetailActivity partDetail = open(main, going, part);
		type = returnType(partDetail, 2);
		type.findViewById(R.id.return_part).performClick();
		OrderReturnPartActivity partScreen = next(type, OrderReturnPartActivity.class);
		ListView partLines = (ListView) partScreen.findViewById(R.id.order_list);
		// Before any quantity is set, the screen shows the goods total 13.0.
		assertEquals("￥13.0", text(partScreen, R.id.price_total));
		// Asking to return 5 of a line bought twice is capped at 2, and the shown total drops by 2
		// × 4.5 to 4.0.
		setReturnNum(partLines, 0, "5");
		assertEquals("2", ((TextView) partLines.getAdapter().getView(0, null, partLines).findViewById(R.id.item_retrun_num)).getText());
		assertEquals("￥4.0", text(partScreen, R.id.price_total));
		// The second line is set to 0, so it is not returned.
		setReturnNum(partLines, 1, "0");
		((EditText) partScreen.findViewById(R.id.return_reason_description)).setText("菠菜不新鲜");
		partScreen.findViewById(R.id.order_return_submit).performClick();
		waitUntil(() -> partScreen.isFinishing() && partDetail.isFinishing());
		back = server.getOrderReturn(part);
		// Only the first line is refunded, 9.0, and the typed description becomes the reason.
		assertEquals("8 9.0 菠菜不新鲜", server.getOrderStatus(part) + " " + back.backamounts + " " + back.reason);
		assertEquals("2 0", back.detail.get(0).get("backnum") + " " + back.detail.get(1).get("backnum"));
	}

	@Test
	public void refusedOrderChangesTellTheCallerAndShowTheServersReason() throws Exception {
		signIn("13900050033");
		addAddress("陈十一", "13900050033", "八号楼");
		String shipped = placeOrder(3, 1);
		String unpaid = placeOrder(3, 1);
		server.setOrderStatus(shipped, "3");
		Context ctx = RuntimeEnvironment.getApplication();
		// Cancelling a shipped order, returning an unpaid one and confirming receipt of an unpaid
		// one are each refused; the failure callback runs and the server's message shows as a
		// toast.
		assertTrue(fails(cb -> new OrderNetworkUtil(ctx).cancelOrder(shipped, "0", "不想要了", false, cb)));
		assertEquals("订单当前状态不能取消", ShadowToast.getTextOfLatestToast());
		assertTrue(fails(cb -> new OrderNetworkUtil(ctx).backOrderApplyByUser(unpaid, "菜不新鲜", "4.5", new ArrayList<>(), false, cb)));
		assertEquals("订单当前状态不能退货", ShadowToast.getTextOfLatestToast());
		assertTrue(fails(cb -> new OrderNetworkUtil(ctx).confirmOrder(unpaid, "7", false, cb)));
		assertEquals("订单当前状态不能确认收货", ShadowToast.getTextOfLatestToast());
		// The refusals leave both statuses unchanged.
		assertEquals("3 1", server.getOrderStatus(shipped) + " " + server.getOrderStatus(unpaid));
	}

	@Test
	public void messageDialogTakesItsOkActionBeforeItIsShown() throws Exception {
		OrderCancelReturnActivity screen = Robolectric.buildActivity(OrderCancelReturnActivity.class).setup().get();
		boolean[] ok = {false};
		MessageDialog dialog = new MessageDialog(screen, true, null, screen.getString(R.string.toast_order_cancel));
		// The OK action is set after construction but before show, and must still run when OK is
		// tapped.
		dialog.setOkOnClickListener(() -> ok[0] = true);
		dialog.show();
		dialog.findViewById(R.id.message_ok).performClick();
		assertTrue(ok[0]);
	}

	// 在订单列表中点该订单，打开详情
	private static OrderDetailActivity open(MainFragmentTabActivity main, ListView list, String orderId) {
		// ListView click positions count header views, so the data position is shifted by their
		// number.
		list.performItemClick(null, position(list, orderId) + list.getHeaderViewsCount(), 0);
		return next(main, OrderDetailActivity.class);
	}

	private static OrderReturnTypeActivity returnType(OrderDetailActivity detail, int lineCount) throws Exception {
		ListAdapter lines = ((ListView) detail.findViewById(R.id.order_list)).getAdapter();
		// The lines must number lineCount before the button is pressed.
		waitUntil(() -> lines.getCount() == lineCount);
		detail.findViewById(R.id.order_detail_cancel_btn).performClick();
		return next(detail, OrderReturnTypeActivity.class);
	}

	// 点退货数量，在数量对话框里填写并确定
	private static void setReturnNum(ListView lines, int position, String num) {
		// The row is built fresh from the adapter, and tapping its quantity opens the number
		// dialog.
		lines.getAdapter().getView(position, null, lines).findViewById(R.id.item_retrun_num).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.num_et)).setText(num);
		dialog.findViewById(R.id.btn_ok).performClick();
	}

	private static String state(OrderDetailActivity d) {
		// A hidden cancel button reads as "-", and an empty second head text gives the double
		// space seen for status 2.
		String cancel = d.findViewById(R.id.order_detail_cancel_btn).getVisibility() == View.VISIBLE ? text(d, R.id.order_detail_cancel_btn) : "-";
		return text(d, R.id.order_head_text_one, R.id.order_head_text_two) + " " + cancel + " " + text(d, R.id.order_bottom_btn);
	}
}
