/*
 * Renders one order row. createView inflates the row and keeps its views in fields, and showData
 * maps the order's status code to a label, a time line and a button caption, then sends button
 * taps to the listener given at construction. Status codes are compared as string literals, so a
 * null or unknown code gives an empty label and falls into the final branch. The context is used
 * only to read button captions from resources.
 */
package com.ixvitro.xiaocai.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixvitro.cube.views.list.ViewHolderBase;
import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.data.order.OrderListByUserBodyJsonInfo;
import com.ixvitro.xiaocai.util.StringUtil;

/**
 * 订单列表 Holder.
 * 
 */
public class OrderListViewHolder extends ViewHolderBase<OrderListByUserBodyJsonInfo> {
	// 订单状态栏
	private TextView stateView;
	// 订单时间
	private TextView timeView;
	// 订单送餐人
	private TextView senderView;
	private TextView descriptionView;
	// 订单状态按钮
	private Button orderBtn;
	private Context context;
	private OrderItemBtnListener listener;

	public OrderListViewHolder(Context context, OrderItemBtnListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public View createView(LayoutInflater layoutInflater) {
		View convertView = layoutInflater.inflate(R.layout.item_order_list, null);
		stateView = (TextView) convertView.findViewById(R.id.item_order_state);
		timeView = (TextView) convertView.findViewById(R.id.item_order_time);
		senderView = (TextView) convertView.findViewById(R.id.item_order_send_man);
		descriptionView = (TextView) convertView.findViewById(R.id.item_order_goods);
		orderBtn = (Button) convertView.findViewById(R.id.item_order_btn);
		return convertView;
	}

	@Override
	public void showData(int position, final OrderListByUserBodyJsonInfo itemData) {
		if(null != itemData){
			stateView.setText(getState(itemData.getStatus()));
			// Status "0" (cancelled) and "7" or "8" (completed) get the reorder caption and no
			// time, and "1" (submitted) gets the pay caption. Every other code, including "2" to
			// "6", null and unknown values, shows the expected delivery time and the
			// confirm-receipt caption.
			if("0".equals(itemData.getStatus())){
				timeView.setText("");
				orderBtn.setText(context.getResources().getString(R.string.order_one_more));
			}else if("1".equals(itemData.getStatus())){
				timeView.setText("");
				orderBtn.setText(context.getResources().getString(R.string.order_btn_goto_pay));
			}else if("7".equals(itemData.getStatus()) || "8".equals(itemData.getStatus())){
				timeView.setText("");
				orderBtn.setText(context.getResources().getString(R.string.order_one_more));
			}else{
				timeView.setText("预计送达："+itemData.getSendTime());
				orderBtn.setText(context.getResources().getString(R.string.order_receive_confirm));
			}
			senderView.setText("由小菜平台进行配送");
			// Example: num "3" and amounts "25.5" give "共3份   ￥25.5"; an empty num becomes a
			// single space and an empty amount becomes nothing.
			descriptionView.setText("共" + (StringUtil.isEmpty(itemData.getNum())?" ":itemData.getNum())
					+ "份   ￥" + (StringUtil.isEmpty(itemData.getAmounts())?"":itemData.getAmounts()));
			// Each showData call sets a new click listener, replacing the one from the row's
			// previous item. itemData is final so the tap reports the order bound here. The
			// listener is called without a null check, so the constructor needs a non-null one.
			orderBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.clickListener(itemData);
				}
			});
		}
	}
	
	/**
	 * 获取订单状态
	 * 
	 * @param state
	 */
	private String getState(String state) {
		// Any code not matched below, null included, leaves this empty default as the label.
		String returnState = "";
		if ("1".equals(state)) {
			returnState = "订单已提交";
		} else if ("2".equals(state)) {
			returnState = "订单已支付";
		} else if ("3".equals(state)) {
			returnState = "订单已发货";
		} else if ("4".equals(state)) {
			returnState = "订单已被接收";
		} else if ("5".equals(state)) {
			returnState = "订单配送中";
		} else if ("6".equals(state)) {
			returnState = "订单已送达";
		} else if ("7".equals(state)) {
			returnState = "订单已完成";
		} else if ("8".equals(state)) {
			returnState = "订单已完成（有退货）";
		}else if("0".equals(state)){
			returnState = "订单已取消";
		}
		return returnState;
	}
	
	/**
	 * item上按钮点击接口
	 * 
	 */
	public interface OrderItemBtnListener{
		/**
		 * Implemented by the list's owner to react to the row button; it receives the order the
		 * row was bound to.
		 */
		void clickListener(OrderListByUserBodyJsonInfo data);
	}
}
