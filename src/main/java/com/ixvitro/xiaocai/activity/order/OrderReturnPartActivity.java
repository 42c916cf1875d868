/*
 * Lets the user set return quantities on an order's goods lines, which arrive with the order id in
 * the "goodList" and "orderId" extras. The adapter reports each quantity change, and each report
 * rewrites that list entry and recomputes the shown total. Submitting works out each line's refund
 * and the overall sum in BigDecimal and sends them with the trimmed reason text. On success it
 * posts HandlerEvents 18, 19 and 20 and closes the screen.
 */
package com.ixvitro.xiaocai.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.adapter.OrderReturnListAdapter;
import com.ixvitro.xiaocai.custominterface.OrderPartReturnItemListener;
import com.ixvitro.xiaocai.custominterface.XiaocaiRequestCallBack;
import com.ixvitro.xiaocai.data.order.BackDetailJsonInfo;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;
import com.ixvitro.xiaocai.event.HandlerEvent;
import com.ixvitro.xiaocai.util.StringUtil;
import com.ixvitro.xiaocai.util.order.OrderNetworkUtil;
import com.ixvitro.xiaocai.view.ClearEditTextView;
import com.ixvitro.xiaocai.view.ListViewForScrollView;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 填写部分退货信息
 * 
 */
@ContentView(R.layout.activity_order_retuen_part)
public class OrderReturnPartActivity extends AbstractTemplateActivity {

	@ViewInject(R.id.order_list)
	private ListViewForScrollView listView;
	private OrderReturnListAdapter adapter;
	private String orderId;
	private ArrayList<OrderDetailByUserBodyJsonInfo> list = new ArrayList<OrderDetailByUserBodyJsonInfo>();
	@ViewInject(R.id.return_reason_description)
	private ClearEditTextView reasonView;
	@ViewInject(R.id.order_return_submit)
	private Button subBtn;
	@ViewInject(R.id.price_total)
	private TextView totalMoneyView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initBar();
		Intent intent = getIntent();
		list = (ArrayList<OrderDetailByUserBodyJsonInfo>) intent.getSerializableExtra("goodList");
		orderId = intent.getStringExtra("orderId");
		adapter = new OrderReturnListAdapter(list);
		adapter.setOnChangeListener(new OrderPartReturnItemListener() {
			
			@Override
			public void backNumChangeListener(int position,OrderDetailByUserBodyJsonInfo info) {
				// The changed item is written back before recalculating, because setTotalMoney
				// reads only this list.
				list.set(position, info);
				setTotalMoney();
			}
		});
		listView.setAdapter(adapter);
		subBtn.setOnClickListener(backOrderListener);
		setTotalMoney();
	}

	/**
	 * Shows the value of what is kept, price times (num minus backnum), summed in double. For
	 * example, price "2.5", num "4" and backnum "1" give 2.5 × 3 = 7.5, shown as "￥7.5".
	 */
	private void setTotalMoney(){
		Double totalMoney = 0.0;
		for(int i=0;i<list.size();i++){
			String moneyStr = list.get(i).getShowPrice();
			String numStr = list.get(i).getNum();
			String backNumStr = list.get(i).getBacknum();
			// empty values are skipped instead of parsed
			if(!StringUtil.isEmpty(moneyStr) && !StringUtil.isEmpty(numStr)){
				Double money = Double.valueOf(moneyStr);
				int num = Integer.valueOf(numStr);
				int backNum = 0;
				// An empty backnum counts as zero returned, so an untouched line contributes its
				// full price times num.
				if(!StringUtil.isEmpty(backNumStr)){
					backNum = Integer.valueOf(backNumStr);
				}
				totalMoney += money * (num-backNum);
			}
		}
		totalMoneyView.setText("￥" + totalMoney);
	}
	
	private View.OnClickListener backOrderListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				// An empty list sends nothing.
				if (list != null && list.size() > 0) {
					List<BackDetailJsonInfo> detailList = new ArrayList<BackDetailJsonInfo>();
					BigDecimal money;
					BigDecimal allMoney = BigDecimal.ZERO; // 十进制计算，金额不带二进制小数的误差
					int num;
					for (int i = 0; i < list.size(); i++) {
						BackDetailJsonInfo info = new BackDetailJsonInfo();
						// A line with no price or no return quantity sends an empty backmoney and
						// adds nothing to the sum, but its backnum, detailId and goods id are
						// still sent.
						if(StringUtil.isEmpty(list.get(i).getShowPrice())
								|| StringUtil.isEmpty(list.get(i).getBacknum())){
							info.setBackmoney("");
						}
						else{
							money = new BigDecimal(list.get(i).getShowPrice());
							num = Integer.valueOf(list.get(i).getBacknum());
							// For example, price "2.50" with backnum "3" gives 7.50, sent as
							// "7.50".
							BigDecimal backMoney = money.multiply(BigDecimal.valueOf(num));
							info.setBackmoney(backMoney.toPlainString());
							allMoney = allMoney.add(backMoney);
						}
						
						info.setBacknum(list.get(i).getBacknum());
						info.setDetailId(list.get(i).getDetailId());
						info.setGoods_id("" + list.get(i).getGoods_id());
						detailList.add(info);
					}
					String backamounts = allMoney.toPlainString();
					// The application context is used for the request; the reason text is trimmed
					// first.
					new OrderNetworkUtil(getApplicationContext()).backOrderApplyByUser(
							orderId, reasonView.getText().toString().trim(), backamounts, detailList,
							true, new XiaocaiRequestCallBack() {

								@Override
								public void onSuccess(Object obj) {
									EventBus.getDefault().post(
											new HandlerEvent(18));
									EventBus.getDefault().post(
											new HandlerEvent(19));
									EventBus.getDefault().post(
											new HandlerEvent(20));
									
									// The screen closes only on success; a failure leaves it open
									// for another try.
									finish();
								}

								@Override
								public void onFail(Object obj) {

								}
							});
				}

			} catch (Exception e) {
				// A non-numeric price or quantity throws inside the loop, so no request is sent
				// and only the stack trace is printed.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onResume() {
		// Umeng session tracking; each onResume call is paired with the onPause call below.
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
