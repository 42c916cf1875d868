/*
 * Lets the user choose between a full and a partial return of an order. It takes the goods list
 * and order id from the incoming intent, passes both to the chosen next screen and then closes.
 */
package com.ixvitro.xiaocai.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.activity.base.AbstractTemplateActivity;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;

import java.util.ArrayList;

/**
 * 选择退货方式：全部退货 / 部分退货
 * 
 */
@ContentView(R.layout.activity_order_return_type)
public class OrderReturnTypeActivity extends AbstractTemplateActivity implements View.OnClickListener {

	@ViewInject(R.id.return_all)
	private TextView returnAllView;
	@ViewInject(R.id.return_part)
	private TextView returnPartView;

	private ArrayList<OrderDetailByUserBodyJsonInfo> list;
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initBar();
		Intent intent = getIntent();
		// The cast is unchecked; if the extra is missing, a null list is passed on as it is.
		list = (ArrayList<OrderDetailByUserBodyJsonInfo>) intent.getSerializableExtra("goodList");
		orderId = intent.getStringExtra("orderId");
		returnAllView.setOnClickListener(this);
		returnPartView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Any click other than return_all opens the partial-return screen.
		if (v.getId() == R.id.return_all) {
			intent = new Intent(this, OrderCancelReturnActivity.class);
			// Only the full-return path sets "type"; the partial screen gets just the goods list
			// and order id.
			intent.putExtra("type", OrderCancelReturnActivity.REQUEST_RETURN);
		} else {
			intent = new Intent(this, OrderReturnPartActivity.class);
		}
		intent.putExtra("goodList", list);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
		// Closing here means that Back from the next screen skips this chooser.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
