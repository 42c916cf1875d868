/*
 * Drives order confirmation end to end: goods go into the application's cart, and the cart's
 * checkout opens the confirm screen. The test then picks the address, delivery time, invoice and
 * remark through the real child screens, submits, and checks the payment intent and the server's
 * records. Results from child screens are handed back by hand with receiveResult. The static
 * helpers here are shared with the other order tests, and call turns the app's callback requests
 * into blocking calls so server state can be read or set directly.
 */
package com.ixvitro.xiaocai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixvitro.xiaocai.activity.mine.MineAddressListForSelectActivity;
import com.ixvitro.xiaocai.activity.order.*;
import com.ixvitro.xiaocai.activity.pay.IcbcPayOrderActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.data.member.AddressListBodyJsonInfo;
import com.ixvitro.xiaocai.data.order.*;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;

import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Consumer;

/**
 * Order confirm from the cart: address, delivery time, invoice and remark, the money, submitting; then payment.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest extends ShopTestBase {

	@Test
	public void confirmFromCartTakesChoicesSubmitsAndOpensPayment() throws Exception {
		String phone = "13900050010";
		signIn(phone);
		addAddress("张三", phone, "一号楼");
		addAddress("李四", "13900050011", "二号楼");
		placeOrder(2, 1);
		ListView going = OrderListTest.openList(openMain(), 0);
		XiaocaiApplication app = (XiaocaiApplication) RuntimeEnvironment.getApplication();
		app.addOrderGoods(goods(1, 2.5f, 4));
		app.addOrderGoods(goods(5, 4f, 3));
		ShoppingCartfFragmentActivity cart = Robolectric.buildActivity(ShoppingCartfFragmentActivity.class).setup().get();
		cart.findViewById(R.id.jiesuan_tv).performClick();
		OrderConfirmActivity confirm = next(cart, OrderConfirmActivity.class);
		// The default address loads asynchronously, so the test waits for it before reading the
		// amounts.
		waitUntil(() -> text(confirm, R.id.buyer_name_phone).equals("张三 " + phone));
		// Goods 2.5 × 4 + 4 × 3 = 22.0, and a delivery fee of 50.0 makes 72.0.
		assertEquals("￥22.0 ￥50.0 ￥72.0", text(confirm, R.id.order_goods_money, R.id.order_send_money, R.id.order_total_money));

		confirm.findViewById(R.id.order_submit_btn).performClick();
		// With an address but no delivery time chosen, submitting only shows the time prompt.
		assertEquals(confirm.getString(R.string.toast_order_confirm_time), ShadowToast.getTextOfLatestToast());

		confirm.findViewById(R.id.address_layout).performClick();
		// The started intent is kept so the selection's result can later be delivered against that
		// same request.
		Intent request = shadowOf(confirm).peekNextStartedActivity();
		MineAddressListForSelectActivity select = next(confirm, MineAddressListForSelectActivity.class);
		ListView addresses = (ListView) select.findViewById(R.id.address_list);
		waitUntil(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2);
		shadowOf(addresses).performItemClick(1);
		assertTrue(select.isFinishing());
		// Robolectric does not pass results between activities by itself, so the selection's
		// result code and intent are handed to the confirm screen's onActivityResult here.
		shadowOf(confirm).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		assertEquals("李四 13900050011 二号楼", text(confirm, R.id.buyer_name_phone, R.id.buyer_address));
		// Choosing an address also makes it the member's default on the server, so the default is
		// read back until it matches.
		waitUntil(() -> "李四".equals(((AddressListBodyJsonInfo) call(cb -> new MemberNetworkUtil(app)
				.getDefaultAddress(new MemberStorageUtil(app).getMemberId(), false, cb))).getContactMan()));

		confirm.findViewById(R.id.orser_arrive_layout).performClick();
		// Time-list item 2 shows as tomorrow from 12:00 to 14:00.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.time_list)).performItemClick(2);
		assertEquals("明天  12:00-14:00", text(confirm, R.id.order_arrive_time));

		edit(confirm, R.id.order_ticket_layout, "小菜科技");
		edit(confirm, R.id.order_remark_layout, "放门口");
		assertEquals("小菜科技 放门口", text(confirm, R.id.order_ticket_info, R.id.order_remark));

		// With address, time, invoice and remark all set, the submit goes through and the payment
		// screen is started asynchronously.
		confirm.findViewById(R.id.order_submit_btn).performClick();
		waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		Intent pay = shadowOf(confirm).peekNextStartedActivity();
		assertEquals(IcbcPayOrderActivity.class.getName(), pay.getComponent().getClassName());
		// The amount handed to payment is the total including the fee.
		assertEquals("72.0", pay.getStringExtra("money"));
		String orderId = pay.getStringExtra("orderId");
		// A submitted order sits in status 1, the unpaid status.
		assertEquals("1", server.getOrderStatus(orderId));
		// A successful submission empties the application's cart.
		assertEquals(0, app.getOrderGoodsNum());
		// The in-progress list refreshes to hold the earlier order and the new one, with the new
		// one first.
		waitUntil(() -> OrderListTest.data(going).getCount() == 2 && orderId.equals(OrderListTest.item(going, 0).getOrderId()));
		assertEquals("李四", ((GetOrderInfoBodyJsonInfo) call(cb -> new OrderNetworkUtil(app).getOrderInfo(orderId, false, cb))).getContactMan());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		List<OrderListByUserBodyJsonInfo> listed = (List<OrderListByUserBodyJsonInfo>) call(cb -> new OrderNetworkUtil(app)
				.getOrderListByUser(new MemberStorageUtil(app).getMemberId(), "0", "12", false, cb));
		// The server stores the send time as tomorrow's date in yyyy-MM-dd followed by the chosen
		// range with a tilde, not the dash shown on screen.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()) + " 12:00~14:00", listed.get(0).getSendTime());
	}

	@Test
	public void paymentShowsAmountAndBankPageAndOrderStaysUnpaid() throws Exception {
		signIn("13900050012");
		addAddress("王五", "13900050012", "三号楼");
		String orderId = placeOrder(3, 2);
		// The order is paid from the in-progress list rather than from the confirm screen.
		IcbcPayOrderActivity pay = OrderListTest.payFromOperatingList(openMain(), orderId);
		assertEquals("￥59", text(pay, R.id.pay_total_money));
		WebView web = (WebView) pay.findViewById(R.id.webview);
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The bank page is loaded as HTML data and must carry the order id, an unpaid notice and
		// the amount.
		assertTrue(page, page.contains(orderId) && page.contains("尚未支付") && page.contains("59"));
		// Opening payment leaves the order unpaid.
		assertEquals("1", server.getOrderStatus(orderId));
	}

	@Test
	public void noFeeFrom500AndNoSubmitWithoutAddress() throws Exception {
		signIn("13900050013");
		((XiaocaiApplication) RuntimeEnvironment.getApplication()).addOrderGoods(goods(1, 2.5f, 200));
		ShoppingCartfFragmentActivity cart = Robolectric.buildActivity(ShoppingCartfFragmentActivity.class).setup().get();
		cart.findViewById(R.id.jiesuan_tv).performClick();
		OrderConfirmActivity confirm = next(cart, OrderConfirmActivity.class);
		// 2.5 × 200 = 500.0, and at that amount the fee is 0, so the total equals the goods.
		assertEquals("￥500.0 ￥0 ￥500.0", text(confirm, R.id.order_goods_money, R.id.order_send_money, R.id.order_total_money));
		// With no address saved, the confirm screen prompts for one, and submitting is refused
		// with the address toast.
		waitUntil(() -> "请选择收货地址".equals(text(confirm, R.id.prompt_tv)));
		confirm.findViewById(R.id.order_submit_btn).performClick();
		assertEquals(confirm.getString(R.string.toast_order_confirm_address), ShadowToast.getTextOfLatestToast());

		// 有了地址再结算：提交时也不带配送费
		addAddress("钱一", "13900050013", "九号楼");
		// Checking out again from the same cart opens a new confirm screen, which now finds the
		// default address.
		Intent pay = submitFromCart(cart);
		assertEquals("500.0", pay.getStringExtra("money"));
		// The fee posted to the server is 0 as well, not just the one shown.
		assertEquals("0", server.getPostedFee(pay.getStringExtra("orderId")));
	}

	@Test
	public void aRefusedOrUnreadableSubmitIsShownAndOpensNoPayment() throws Exception {
		signIn("13900050015");
		addAddress("冯二", "13900050015", "十号楼");
		XiaocaiApplication app = (XiaocaiApplication) RuntimeEnvironment.getApplication();
		app.addOrderGoods(goods(1, 2.5f, 2));
		ShoppingCartfFragmentActivity cart = Robolectric.buildActivity(ShoppingCartfFragmentActivity.class).setup().get();
		cart.findViewById(R.id.jiesuan_tv).performClick();
		OrderConfirmActivity confirm = next(cart, OrderConfirmActivity.class);
		waitUntil(() -> text(confirm, R.id.buyer_name_phone).startsWith("冯二"));
		confirm.findViewById(R.id.orser_arrive_layout).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.time_list)).performItemClick(0);
		// 地址在别处删掉了：服务器拒收订单
		String memberId = new MemberStorageUtil(app).getMemberId();
		// The default address is deleted on the server while the confirm screen still shows it, so
		// the submission names an address that no longer exists.
		int addressId = ((AddressListBodyJsonInfo) call(cb -> new MemberNetworkUtil(app).getDefaultAddress(memberId, false, cb))).getId();
		call(cb -> new MemberNetworkUtil(app).deleteAddress(addressId, false, cb));
		// Pass 0 gets the server's refusal and pass 1 an unreadable error page; both must end the
		// same way.
		for (int i = 0; i < 2; i++) {
			if (i == 1) {
				serveErrorPage();
			}
			// Resetting toasts makes the wait below see only a toast raised in this pass.
			ShadowToast.reset();
			confirm.findViewById(R.id.order_submit_btn).performClick();
			waitUntil(() -> confirm.getString(R.string.load_error).equals(ShadowToast.getTextOfLatestToast()));
			// No payment screen is started, and the cart keeps its one line.
			assertNull(shadowOf(confirm).peekNextStartedActivity());
			assertEquals(1, app.getOrderGoodsNum());
		}
	}

	// 从购物车结算，选第一个送货时间，提交，返回打开的付款页
	private static Intent submitFromCart(ShoppingCartfFragmentActivity cart) throws Exception {
		cart.findViewById(R.id.jiesuan_tv).performClick();
		OrderConfirmActivity confirm = next(cart, OrderConfirmActivity.class);
		// The default address must have loaded before a time is chosen and the order submitted.
		waitUntil(() -> !text(confirm, R.id.buyer_address).isEmpty());
		confirm.findViewById(R.id.orser_arrive_layout).performClick();
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.time_list)).performItemClick(0);
		confirm.findViewById(R.id.order_submit_btn).performClick();
		waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
		// getNextStartedActivity removes the intent from the queue, unlike the peek used to wait
		// for it.
		return shadowOf(confirm).getNextStartedActivity();
	}

	// 发票或备注：编辑页返回的内容回到确认页
	private static void edit(OrderConfirmActivity confirm, int layout, String content) {
		confirm.findViewById(layout).performClick();
		// Kept as the request for receiveResult, as with the address selection.
		Intent request = shadowOf(confirm).peekNextStartedActivity();
		OrderConfirmEditActivity edit = next(confirm, OrderConfirmEditActivity.class);
		((EditText) edit.findViewById(R.id.edit_text)).setText(content);
		edit.findViewById(R.id.edit_btn).performClick();
		// Confirming finishes the edit screen with a result, which is then passed back by hand.
		assertTrue(edit.isFinishing());
		shadowOf(confirm).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	// 各个TextView的文字，以空格分隔
	static String text(Activity a, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// A space goes only between texts, so two views reading a and b give "a b"; every id
			// must be a TextView or the cast fails.
			sb.append(sb.length() > 0 ? " " : "").append(((TextView) a.findViewById(id)).getText());
		}
		return sb.toString();
	}

	static OrderGoodsInfo goods(int id, float price, int num) {
		OrderGoodsInfo g = new OrderGoodsInfo();
		g.setGoods_id(id);
		g.setPrice(price);
		g.setNum(num);
		return g;
	}

	// 调用应用自己的请求，返回它交给回调的结果
	static Object call(Consumer<XiaocaiRequestCallBack> request) throws Exception {
		// Slot 0 holds the success value and slot 1 marks that either callback ran, so a failure
		// also ends the wait and returns null.
		final Object[] result = {null, null};
		request.accept(new XiaocaiRequestCallBack() {
			public void onSuccess(Object o) {
				result[0] = o;
				result[1] = true;
			}

			public void onFail(Object o) {
				result[1] = true;
			}
		});
		waitUntil(() -> result[1] != null);
		return result[0];
	}

	static void addAddress(String contact, String phone, String detail) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String memberId = new MemberStorageUtil(ctx).getMemberId();
		call(cb -> new MemberNetworkUtil(ctx).addOrUpdateAddress(memberId, null, contact, phone, "杭州市", "上城区", "清波街道",
				"330100", "330102", "330102001", detail, "", false, cb));
	}

	// 像 OrderConfirmActivity 那样提交订单到默认地址；参数为商品id、数量成对
	static String placeOrder(int... goodsAndNums) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		String memberId = new MemberStorageUtil(ctx).getMemberId();
		// Orders go to whatever address the server reports as default, so an address must be saved
		// first.
		AddressListBodyJsonInfo address = (AddressListBodyJsonInfo) call(cb -> new MemberNetworkUtil(ctx).getDefaultAddress(memberId, false, cb));
		List<SummitOrderGoodsDetailInfo> detail = new ArrayList<>();
		// Arguments are read in pairs, so (3, 2, 5, 1) means goods 3 × 2 and goods 5 × 1; an odd
		// count would index past the end.
		for (int i = 0; i < goodsAndNums.length; i += 2) {
			SummitOrderGoodsDetailInfo d = new SummitOrderGoodsDetailInfo();
			d.setGoods_id(goodsAndNums[i]);
			d.setNum(goodsAndNums[i + 1] + "");
			detail.add(d);
		}
		// Delivery time and fee are fixed, and the nanoTime token differs on each call; the new
		// order id is returned.
		return ((SubmitOrderByUserBodyJsonInfo) call(cb -> new OrderNetworkUtil(ctx).submitOrderByUser(address.getId(), memberId,
				"2030-01-01 08:00~10:00", 0, "", "", "50.0", detail, "f" + System.nanoTime(), false, cb))).getOrderId();
	}
}
