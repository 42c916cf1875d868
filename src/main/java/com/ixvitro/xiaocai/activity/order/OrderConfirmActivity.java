/*
 * Shows an order's goods total, delivery fee, address, delivery time, invoice text and remark, and
 * submits the order. onCreate reads the goods list from the "orderGoodsList" extra and sums each
 * price times quantity into goodsMoney. If that sum is below 500 it adds a fee of 50, and the
 * result is stored in allMoney. It also makes numStr once and asks the network for the member's
 * default address. The address, invoice and remark come back from other screens through
 * onActivityResult under request codes 17, 18 and 19, and the delivery time comes from
 * SendTimeDialog. Submitting first checks the shown address and time, then builds the request. On
 * a non-null success it empties the cart, sends two refresh broadcasts and opens the payment
 * screen with allMoney and the order id.
 */
package com.ixvitro.xiaocai.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.activity.mine.MineAddressListForSelectActivity;
import com.ixvitro.xiaocai.activity.pay.IcbcPayOrderActivity;
import com.ixvitro.xiaocai.application.XiaocaiApplication;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.goods.OrderGoodsInfo;
import com.ixvitro.xiaocai.data.member.AddressListBodyJsonInfo;
import com.ixvitro.xiaocai.data.order.SubmitOrderByUserBodyJsonInfo;
import com.ixvitro.xiaocai.data.order.SummitOrderGoodsDetailInfo;
import com.ixvitro.xiaocai.dialog.SendTimeDialog;
import com.ixvitro.xiaocai.fragment.order.OrderTabListFragment;
import com.ixvitro.xiaocai.util.RandomUtil;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.UmengAnalyticsUtil;
import com.ixvitro.xiaocai.util.common.Toast;
import com.ixvitro.xiaocai.util.member.MemberNetworkUtil;
import com.ixvitro.xiaocai.util.member.MemberStorageUtil;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description:订单确认
 * 
 */
@ContentView(R.layout.activity_order_confirm)
public class OrderConfirmActivity extends AbstractTemplateActivity implements View.OnClickListener,
		SendTimeDialog.ItemListener {

	/**
	 * All view fields are filled by ViewUtils.inject in onCreate and are null until then.
	 */
	@ViewInject(R.id.address_icon)
	private ImageView addrIV;
	@ViewInject(R.id.prompt_tv)
	private TextView promptTV;
	@ViewInject(R.id.order_arrive_time)
	private TextView timeView;
	@ViewInject(R.id.orser_arrive_layout)
	private RelativeLayout arriveTimeLayout;
	@ViewInject(R.id.address_layout)
	private RelativeLayout addressLayout;
	@ViewInject(R.id.buyer_name_phone)
	private TextView namePhoneView;
	@ViewInject(R.id.buyer_address)
	private TextView addressView;
	@ViewInject(R.id.order_ticket_layout)
	private RelativeLayout ticketLayout;
	@ViewInject(R.id.order_ticket_info)
	private TextView ticketView;
	@ViewInject(R.id.order_remark_layout)
	private RelativeLayout remarkLayout;
	@ViewInject(R.id.order_remark)
	private TextView remarkView;
	@ViewInject(R.id.order_submit_btn)
	private Button subBtn;
	@ViewInject(R.id.order_goods_money)
	private TextView goodsMoneyView;
	@ViewInject(R.id.order_send_money)
	private TextView sendMoneyView;
	@ViewInject(R.id.order_total_money)
	private TextView totalMoneyView;

	/**
	 * Set by the default-address callback or by the address selection result; submit reads its id.
	 */
	private AddressListBodyJsonInfo addressData;

	/**
	 * goodsMoney is the goods-only sum, and allMoney adds the delivery fee and is passed to
	 * payment. Both stay 0 when no list arrives, and submit then does nothing.
	 */
	private float goodsMoney = 0;
	private float allMoney = 0;

	/**
	 * @description:地址选择,改变界面
	 */
	private void setAddr(AddressListBodyJsonInfo addressData) {
		// 登陆
		MemberStorageUtil userSaveUtil = new MemberStorageUtil(this);
		// Login is checked first, so a logged-out user sees the login prompt even when addressData
		// is non-null.
		if (!userSaveUtil.isLogin()) {
			addrIV.setImageResource(R.drawable.icon_addr_gray);
			promptTV.setVisibility(View.VISIBLE);
			promptTV.setText("请先登录后选择收货地址");
			namePhoneView.setVisibility(View.GONE);
			addressView.setVisibility(View.GONE);
		} else {
			if (addressData == null) {// 未选择收货地址
				addrIV.setImageResource(R.drawable.icon_addr_gray);
				promptTV.setVisibility(View.VISIBLE);
				promptTV.setText("请选择收货地址");
				namePhoneView.setVisibility(View.GONE);
				addressView.setVisibility(View.GONE);
			} else {
				// Switches the card from prompt mode to detail mode: green icon, prompt hidden,
				// name/phone and address shown.
				addrIV.setImageResource(R.drawable.icon_addr_green);
				promptTV.setVisibility(View.GONE);
				namePhoneView.setVisibility(View.VISIBLE);
				addressView.setVisibility(View.VISIBLE);

				namePhoneView.setText(addressData.getContactMan() + " " + addressData.getPhoneNum());
				// A null detail is shown as empty text, and submit tests this text, so an address
				// with no detail still blocks submission.
				addressView.setText(addressData.getDetail() == null ? "" : addressData.getDetail());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the listeners are set below, because the injected views are null until
		// it does.
		ViewUtils.inject(this);
		initBar();

		addressLayout.setOnClickListener(this);
		arriveTimeLayout.setOnClickListener(this);
		ticketLayout.setOnClickListener(this);
		remarkLayout.setOnClickListener(this);
		subBtn.setOnClickListener(this);
		// Shows the "choose an address" prompt until the asynchronous default-address result
		// replaces it.
		setAddr(null);// 设置收货地址

		getDefaultAddress();

		/****** 获取购物车中的商品 *****/
		orderGoodsList = (List<OrderGoodsInfo>) this.getIntent().getSerializableExtra("orderGoodsList");
		// With a null list, goodsMoney, allMoney and numStr all keep their defaults.
		if (orderGoodsList != null) {
			for (int i = 0; i < orderGoodsList.size(); i++) {
				OrderGoodsInfo g = orderGoodsList.get(i);
				float money = g.getPrice() * g.getNum();
				goodsMoney += money;
			}

			if (0 != goodsMoney) {
				// Example: two lines of 120×3 and 50×2 give 460, which is below 500, so the fee is
				// 50 and the total is 510. A sum of 600 has no fee and a total of 600.
				if (goodsMoney >= 500) {
					goodsMoneyView.setText("￥" + goodsMoney);
					sendMoneyView.setText("￥0");
					totalMoneyView.setText("￥" + goodsMoney);

					allMoney = goodsMoney;
				} else {
					float sendMoney = 50;// 不到500元收取50快递费
					goodsMoneyView.setText("￥" + goodsMoney);
					sendMoneyView.setText("￥" + sendMoney);
					totalMoneyView.setText("￥" + (goodsMoney + 50));

					allMoney = goodsMoney + 50;
				}
			}

			// numStr is made once per screen instance and sent with every submit from that
			// instance.
			RandomUtil r = new RandomUtil();// 生成随机数
			numStr = r.getTenRandomString();
		}

	}

	/**
	 * Holds the index last picked in SendTimeDialog and is passed back so the dialog reopens on
	 * the same item.
	 */
	private List<OrderGoodsInfo> orderGoodsList;
	private int curPostion;

	private String numStr;
	
	private void getDefaultAddress(){
		MemberNetworkUtil mNetUtil = new MemberNetworkUtil(this);
		MemberStorageUtil mStoUtil = new MemberStorageUtil(this);
		String userId = mStoUtil.getMemberId();
		// Only a non-null result replaces the address; onFail leaves the current display as it is.
		mNetUtil.getDefaultAddress(userId, true, new XiaocaiRequestCallBack() {

			@Override
			public void onSuccess(Object obj) {
				if (obj != null) {
					addressData = (AddressListBodyJsonInfo) obj;
					setAddr(addressData);
				}
			}

			@Override
			public void onFail(Object obj) {

			}
		});
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_layout:
			Intent intent = new Intent(this, MineAddressListForSelectActivity.class);

			// The request codes 17, 18 and 19 must match the checks in onActivityResult.
			startActivityForResult(intent, 17);
			break;
		case R.id.orser_arrive_layout:

			new SendTimeDialog(this, this, curPostion).show();
			break;
		case R.id.order_ticket_layout:
			Intent i1 = new Intent(this, OrderConfirmEditActivity.class);
			i1.putExtra("type", OrderConfirmEditActivity.REQUEQT_INVOICE);// 发票
			i1.putExtra("content", ticketView.getText().toString());

			startActivityForResult(i1, 18);

			break;
		case R.id.order_remark_layout:
			Intent i2 = new Intent(this, OrderConfirmEditActivity.class);
			i2.putExtra("type", OrderConfirmEditActivity.REQUEQT_REMARK);// 订单备注
			i2.putExtra("content", remarkView.getText().toString());

			startActivityForResult(i2, 19);

			break;
		case R.id.order_submit_btn://提交订单
				// Validation reads the displayed text rather than addressData.
				if (StringUtil.isEmpty(addressView.getText().toString())) {
					Toast.show(this, getResources().getString(R.string.toast_order_confirm_address));

				} else if (StringUtil.isEmpty(timeView.getText().toString())) {
					Toast.show(this, getResources().getString(R.string.toast_order_confirm_time));

				} else {

					if (0 != goodsMoney) {//订单中的商品总金额不为0
						try {
						/******* 订单预定时间 *******/
						String usId = new MemberStorageUtil(this).getMemberId();

						String time = timeView.getText().toString();

						// Dashes in the dialog text become "~", and the first four characters are
						// cut off before the date prefix is added.
						time = time.replace("-", "~");

						time = time.substring(4, time.length());// 去掉日期，变成最初的时间

						Date date = new Date();
						Calendar cal = Calendar.getInstance();
						cal.setTime(date);
						// The booking date is always tomorrow, formatted as yyyy-MM-dd and put
						// before the trimmed time with a space between them.
						cal.add(Calendar.DATE, 1);
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);

						String dateFormate = df.format(cal.getTime());

						time = dateFormate + " " + time;

						/*************** 是否要发票 **************/
						int invoiceFlag;
						// Any non-empty invoice text sets the flag to 1; otherwise it is 0.
						if (isInvoices(ticketView.getText().toString())) {
							invoiceFlag = 1;

						} else {
							invoiceFlag = 0;
						}

						/*************** 配送费用（满500元免收） **************/
						String sendMoney = goodsMoney >= 500 ? "0" : "50.0";

						/***** 获取购物车详情（里面的数据） ******/
						List<SummitOrderGoodsDetailInfo> goodsDetailList = new ArrayList<SummitOrderGoodsDetailInfo>();
						for (int i = 0; i < orderGoodsList.size(); i++) {
							OrderGoodsInfo good = orderGoodsList.get(i);

							SummitOrderGoodsDetailInfo info = new SummitOrderGoodsDetailInfo();
							info.setGoods_id(good.getGoods_id());
							// Float-to-string concatenation, so 120×3 is sent as "360.0".
							info.setMoney(good.getPrice() * good.getNum() + "");
							info.setName(good.getName());
							info.setNum(good.getNum() + "");

							goodsDetailList.add(info);
						}

						/************ 发送提交订单的请求 ************/
						OrderNetworkUtil oUti = new OrderNetworkUtil(this);
						oUti.submitOrderByUser(addressData.getId(), usId, time, invoiceFlag, ticketView
								.getText().toString(), remarkView.getText().toString(), sendMoney,
								goodsDetailList,numStr, true, new XiaocaiRequestCallBack() {

									@Override
									public void onSuccess(Object obj) {
										if (obj != null) {

											XiaocaiApplication application = (XiaocaiApplication) getApplicationContext();
											// The cart is cleared only on a non-null success
											// result, before the order lists are told to refresh.
											application.emptyShoppingCart();//清空购物车
											// 获得order数据并编辑数据
											SubmitOrderByUserBodyJsonInfo info = (SubmitOrderByUserBodyJsonInfo) obj;
											Intent bData = new Intent();
											// Both broadcasts use OrderTabListFragment actions so
											// that open order lists can reload.
											bData.setAction(OrderTabListFragment.BROADCAST_ACTION_REFRESH_OPERATINGF);
											sendBroadcast(bData);
									       sendBroadcast(new Intent(OrderTabListFragment.BROADCAST_ACTION_REFRESH_RECENTLY));
								            // 跳转至订单交易页面
											Intent i = new Intent(OrderConfirmActivity.this, IcbcPayOrderActivity.class);
											// The amount passed on includes the delivery fee, for
											// example "510.0" for the 460 example above.
											i.putExtra("money", allMoney + "");
											i.putExtra("orderId", info.getOrderId());

											startActivity(i);									
										}
									}

									@Override
									public void onFail(Object obj) {
									}
								});
						
						}catch (Exception e) {
							// Exceptions thrown while building the request, for example by
							// substring on a time text shorter than four characters, are reported
							// to analytics and nothing is sent.
							UmengAnalyticsUtil.reportError(this, "提交订单出错");
							e.printStackTrace();
						}
					}
				}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true for any non-empty string according to StringUtil.isEmpty.
	 */
	private boolean isInvoices(String ticket) {
		boolean b = false;
		if (!StringUtil.isEmpty(ticket)) {
			b = true;
		}
		return b;
	}

	/**
	 * @description：时间的点击事件
	 */
	@Override
	public void ItemClickListener(String time, int curPostion) {
		// SendTimeDialog calls this; the text shown here is what submit later parses.
		timeView.setText(time);
		this.curPostion = curPostion;
	}

	/**
	 * @description：收货地址请求结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 收货地址请求码
		if (requestCode == 17 && resultCode == 3 && data != null) {
			Serializable s = data.getSerializableExtra("curAddrInfo");
			if (s != null) {
				addressData = (AddressListBodyJsonInfo) s;

				if (addressData != null) {
					setAddr(addressData);
					namePhoneView.setText(addressData.getContactMan() + " " + addressData.getPhoneNum());
					addressView.setText(addressData.getDetail() == null ? "" : addressData.getDetail());
				}
			}

			// 发票信息内容返回码
		} else if (requestCode == 18 && resultCode == 102 && data != null) {
			// The value was stored with putExtra(String, String); a String is Serializable, so
			// reading it with getSerializableExtra returns it.
			String content = (String) data.getSerializableExtra("invoice");
			// 更改发票信息
			ticketView.setText(content);

			// 备注信息内容返回码
		} else if (requestCode == 19 && resultCode == 103 && data != null) {
			String content = (String) data.getSerializableExtra("remark");
			// 更改备注信息
			remarkView.setText(content);

		} else if (requestCode == 20) {
			// Request code 20 reloads the default address whatever the result code.
			getDefaultAddress();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent onResume and onPause calls are paired to track this screen's session.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
