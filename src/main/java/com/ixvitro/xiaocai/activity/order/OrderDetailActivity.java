/*
 * Shows one order passed in the "item" intent extra. It sets the header text and button labels
 * from the order's status string, then loads the goods lines and the contact and address details
 * with two separate network requests. Both button clicks branch on the same status again: cancel
 * or return, pay, call customer service, confirm receipt, or order again. The goods data loaded by
 * the first request is reused later to build the return, payment and reorder payloads. The screen
 * is registered on EventBus for its whole life, and a HandlerEvent with state 19 closes it.
 */
package com.ixvitro.xiaocai.activity.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.activity.pay.IcbcPayOrderActivity;
import com.ixvitro.xiaocai.adapter.OrderDetailGoodsListAdapter;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.data.order.GetOrderInfoBodyJsonInfo;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;
import com.ixvitro.xiaocai.data.order.OrderListByUserBodyJsonInfo;
import com.ixvitro.xiaocai.event.HandlerEvent;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;
import com.ixvitro.xiaocai.view.ListViewForScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情
 * 
 */
@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends AbstractTemplateActivity implements View.OnClickListener {

	@ViewInject(R.id.order_head_text_one)
	private TextView orderStateView;
	@ViewInject(R.id.order_head_text_two)
	private TextView orderStateDescView;
	@ViewInject(R.id.order_no)
	private TextView orderNo;
	@ViewInject(R.id.order_creat_time)
	private TextView orderTime;
	@ViewInject(R.id.order_pay_method)
	private TextView orderPayMethod;
	@ViewInject(R.id.order_name)
	private TextView orderPersonName;
	@ViewInject(R.id.order_phone)
	private TextView orderPhone;
	@ViewInject(R.id.order_address)
	private TextView orderAddress;
	/**
	 * Bound to the same view ids as orderNo through orderAddress above; initData writes through
	 * these fields.
	 */
	@ViewInject(R.id.order_no)
	private TextView orderNoTV;
	@ViewInject(R.id.order_creat_time)
	private TextView orderCreatTimeTV;
	@ViewInject(R.id.order_pay_method)
	private TextView orderPayMethodTV;
	@ViewInject(R.id.order_name)
	private TextView orderNameTV;
	@ViewInject(R.id.order_phone)
	private TextView orderPhoneTV;
	@ViewInject(R.id.order_address)
	private TextView orderAddressTV;

	@ViewInject(R.id.order_list)
	private ListViewForScrollView orderListView;
	@ViewInject(R.id.order_detail_cancel_btn)
	private Button orderCancelBtn;
	@ViewInject(R.id.order_bottom_btn)
	private Button orderGoPay;

	/**
	 * The order taken from the intent; while it is null, no buttons get listeners and onClick
	 * returns at once.
	 */
	private OrderListByUserBodyJsonInfo data;
	@ViewInject(R.id.price_total)
	private TextView orderTotalPrice;
	private OrderDetailGoodsListAdapter adapter;
	/**
	 * Starts empty and is replaced when the goods-detail request succeeds; the return flow passes
	 * whatever it holds at click time.
	 */
	private ArrayList<OrderDetailByUserBodyJsonInfo> list = new ArrayList<OrderDetailByUserBodyJsonInfo>();

	@ViewInject(R.id.order_return_state)
	private TextView returnDescription;
	@ViewInject(R.id.order_return_state_layout)
	private LinearLayout returnLayout;

	public static final int REQUEST_TYPE_UNPAY = 33;
	public static final int REQUEST_TYPE_PAY_UNSHIPPED = 34;
	public static final int REQUEST_TYPE_PAY_NOT_RECEIVE = 35;
	public static final int REQUEST_TYPE_NOT_EVALUATED = 36;
	public static final int REQUEST_TYPE_FINISHED = 37;
	public static final int REQUEST_TYPE_RETURN = 38;
	public static final int REQUEST_TYPE_RETURN_FINISH = 39;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initBar();
		//注册订阅者
		EventBus.getDefault().register(this);
		// Registration above runs before any early return here, so the unconditional unregister in
		// onDestroy always has a matching register.
		data = (OrderListByUserBodyJsonInfo) getIntent().getSerializableExtra("item");

		if (data == null)
			return;

		// An empty amounts field shows only the currency sign.
		orderTotalPrice
				.setText("￥" + (StringUtil.isEmpty(data.getAmounts()) ? "" : (data.getAmounts())));

		// Statuses "3" and "5" share every branch here and in onClick; where a branch sets no
		// label, the button keeps the text from the layout.
		String state = data.getStatus();
		if ("1".equals(state)) {
			orderStateView.setText("订单未支付");
			orderStateDescView.setText("1小时内未支付订单将自动取消");
		} else if ("2".equals(state)) {
			orderStateView.setText("等待小菜确认");
			orderGoPay.setText(getResources().getString(R.string.order_btn_connect_service));

		} else if ("5".equals(state) || "3".equals(state)) {
			orderStateView.setText("由小菜平台进行配送");
			orderStateDescView.setText("预计送达：" + data.getSendTime());
			orderCancelBtn.setText(getResources().getString(R.string.order_return));
			orderGoPay.setText(getResources().getString(R.string.order_btn_confirm));
		} else if ("6".equals(state)) {
			orderStateView.setText("由小菜平台进行配送");
			orderStateDescView.setText("送达时间：" + data.getSendTime());
			orderCancelBtn.setText(getResources().getString(R.string.order_btn_envaluate));
			orderGoPay.setText(getResources().getString(R.string.order_one_more));
		} else if ("7".equals(state)) {
			orderStateView.setText("订单已完成");
			orderStateDescView.setText("感谢使用小菜！");
			orderCancelBtn.setVisibility(View.GONE);
			orderGoPay.setText(getResources().getString(R.string.order_one_more));
		} else if ("8".equals(state)) {
			orderStateView.setText("订单已完成");
			orderStateDescView.setText("退货完成，相关款项已退回到您的付款账户");
			orderCancelBtn.setVisibility(View.GONE);
			orderGoPay.setText(getResources().getString(R.string.order_one_more));
			returnLayout.setVisibility(View.VISIBLE);
		} else if ("0".equals(state)) {
			orderStateView.setText("订单已取消");
			orderStateDescView.setText("感谢使用小菜！");
			orderCancelBtn.setVisibility(View.GONE);
			orderGoPay.setText(getResources().getString(R.string.order_one_more));
		} else {
			// unknown state: no buttons, no data loading
			return;
		}

		// Listeners are attached only for the recognised statuses above.
		orderCancelBtn.setOnClickListener(this);
		orderGoPay.setOnClickListener(this);

		// Runs only after data is known to be non-null, which initData relies on.
		initData();
	}

	/**
	 * Fires two independent requests for the same order id that may finish in either order; their
	 * onFail handlers do nothing, so a failed request leaves the list or the text views as laid
	 * out.
	 */
	private void initData() {
		adapter = new OrderDetailGoodsListAdapter(this);
		orderListView.setAdapter(adapter);

		new OrderNetworkUtil(this).getOrderDetailByUser(data.getOrderId(), true,
				new XiaocaiRequestCallBack() {

					@Override
					public void onSuccess(Object obj) {
						if (obj != null) {
							// The result also replaces the list field, so the return flow later
							// sends these same goods lines.
							list = (ArrayList<OrderDetailByUserBodyJsonInfo>) obj;
							adapter.addList(list);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFail(Object obj) {
					}
				});
		new OrderNetworkUtil(this).getOrderInfo(data.getOrderId(), true,
				new XiaocaiRequestCallBack() {

					@Override
					public void onSuccess(Object obj) {
						if (obj != null) {
							GetOrderInfoBodyJsonInfo result = (GetOrderInfoBodyJsonInfo) obj;
							// The order number comes from the intent's order, not from the
							// response, and the payment method is fixed text.
							orderNoTV.setText("" + data.getOrderId());
							orderCreatTimeTV.setText(result.getOrderTime());
							orderPayMethodTV.setText("在线支付");
							orderNameTV.setText(result.getContactMan());
							orderPhoneTV.setText(result.getPhoneNum());
							orderAddressTV.setText(result.getAddress());
						}
					}

					@Override
					public void onFail(Object obj) {
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Dispatches first on which button was pressed, then on the same status codes that chose
		// the labels in onCreate.
		int id = v.getId();
		if (data == null)
			return;

		String state = data.getStatus();
		switch (id) {
			case R.id.order_detail_cancel_btn:
				if ("1".equals(state) || "2".equals(state)) {
					Intent intent1 = new Intent(this, OrderCancelReturnActivity.class);
					intent1.putExtra("type", OrderCancelReturnActivity.REQUEST_CANCEL);
					intent1.putExtra("orderId", data.getOrderId());
					startActivity(intent1);
				} else if ("3".equals(state) || "5".equals(state)) {
					// Goes to the return-type screen with the goods list and the order id; before
					// the detail request succeeds, that list is empty.
					Intent intentReturn = new Intent(this, OrderReturnTypeActivity.class);
					intentReturn.putExtra("goodList", list);
					intentReturn.putExtra("orderId", data.getOrderId());
					startActivity(intentReturn);
				} else if ("6".equals(state)) { //评价

				}
				break;
			case R.id.order_bottom_btn:
				// Rebuilds the order's goods from the adapter's current list; a non-numeric num or
				// showPrice throws NumberFormatException, which this method does not catch.
				if ("1".equals(state)) { //支付
					XiaocaiApplication app = (XiaocaiApplication) getApplicationContext();
					List<OrderDetailByUserBodyJsonInfo> currentList = adapter.getList();
					ArrayList<OrderGoodsInfo> orderGoodsList = new ArrayList<OrderGoodsInfo>();
					for (int i = 0; i < currentList.size(); i++) {
						OrderGoodsInfo detail = new OrderGoodsInfo();
						detail.setGoods_id(currentList.get(i).getGoods_id());
						detail.setName(currentList.get(i).getName());
						detail.setNum(Integer.parseInt(currentList.get(i).getNum()));
						detail.setPrice(Float.parseFloat(currentList.get(i).getShowPrice()));
						detail.setS_name(currentList.get(i).getS_name());
						orderGoodsList.add(detail);
					}

					Intent intent = new Intent(this, IcbcPayOrderActivity.class);
					// The payment amount is recomputed by the application from the rebuilt goods
					// list instead of being taken from the order's amounts field.
					intent.putExtra("money", "" + app.getAmounts(orderGoodsList));
					intent.putExtra("orderId", data.getOrderId());
					startActivity(intent);

				} else if ("2".equals(state)) { //联系客服
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ getResources().getString(R.string.order_btn_connect_service_phone)));
					startActivity(intent);
				} else if ("3".equals(state) || "5".equals(state)) {
					// Confirms receipt by moving the order to status "7"; on success, event 19
					// also reaches this activity's onEventMainThread and closes it.
					new OrderNetworkUtil(this).confirmOrder(data.getOrderId(), "7", true,
							new XiaocaiRequestCallBack() {

								@Override
								public void onSuccess(Object obj) {
									EventBus.getDefault().post(new HandlerEvent(18));
									EventBus.getDefault().post(new HandlerEvent(19));
								}

								@Override
								public void onFail(Object obj) {
								}
							});
				} else if ("6".equals(state) || "7".equals(state) || "8".equals(state)
						|| "0".equals(state)) { //再来一单
					// Reorder copies the goods the same way as payment and hands them to the
					// confirm screen as the "orderGoodsList" extra.
					List<OrderDetailByUserBodyJsonInfo> currentList = adapter.getList();
					ArrayList<OrderGoodsInfo> orderGoodsList = new ArrayList<OrderGoodsInfo>();
					for (int i = 0; i < currentList.size(); i++) {
						OrderGoodsInfo detail = new OrderGoodsInfo();
						detail.setGoods_id(currentList.get(i).getGoods_id());
						detail.setName(currentList.get(i).getName());
						detail.setNum(Integer.parseInt(currentList.get(i).getNum()));
						detail.setPrice(Float.parseFloat(currentList.get(i).getShowPrice()));
						detail.setS_name(currentList.get(i).getS_name());
						orderGoodsList.add(detail);
					}
					Intent intent = new Intent(this, OrderConfirmActivity.class);
					intent.putExtra("orderGoodsList", orderGoodsList);
					startActivity(intent);
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		//注销订阅者
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * EventBus delivers this on the main thread because of the method name; state 19 is posted
	 * both by the confirm-receipt request here and by a successful partial-return submit.
	 */
	public void onEventMainThread(HandlerEvent eventInfo) {
		if (eventInfo.getState() == 19) {
			finish();
		}
	}
}
