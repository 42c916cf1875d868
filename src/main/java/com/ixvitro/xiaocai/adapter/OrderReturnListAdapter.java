/*
 * Lists the goods of a partial return, each row showing the name, the quantity to return, the
 * quantity bought and the price, and the user taps the return quantity to edit it. The tap opens
 * an UpdateNumDialog capped at the bought quantity. The chosen value is written into the goods
 * object inside the caller's list, the rows are redrawn, and the optional listener is told the
 * position and goods that changed. The ViewHolder is stored both on the row and on the quantity
 * view, so the click handler can find its row.
 */
package com.ixvitro.xiaocai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.custominterface.CompleteListener;
import com.ixvitro.xiaocai.custominterface.OrderPartReturnItemListener;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;
import com.ixvitro.xiaocai.dialog.UpdateNumDialog;
import com.ixvitro.xiaocai.util.StringUtil;

import java.util.ArrayList;

/**
 * 部分退货的商品列表适配器，点击退货数量修改
 */
public class OrderReturnListAdapter extends BaseAdapter {

	private ArrayList<OrderDetailByUserBodyJsonInfo> mList;

	private OrderPartReturnItemListener listener;

	public OrderReturnListAdapter(ArrayList<OrderDetailByUserBodyJsonInfo> list) {
		mList = list;
	}

	public void setOnChangeListener(OrderPartReturnItemListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public OrderDetailByUserBodyJsonInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_return_part_list, parent, false);
			holder = new ViewHolder();
			holder.nameTV = (TextView) convertView.findViewById(R.id.item_goods_name);
			holder.returnNumTV = (TextView) convertView.findViewById(R.id.item_retrun_num);
			holder.allNumTV = (TextView) convertView.findViewById(R.id.item_all_num);
			holder.moneyTV = (TextView) convertView.findViewById(R.id.item_money);
			holder.returnNumTV.setTag(holder);
			holder.returnNumTV.setOnClickListener(returnNumListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Must be reset on every bind: the click handler reads the position from the holder, and a
		// recycled row would otherwise edit the goods of the row it showed before.
		holder.position = position;
		OrderDetailByUserBodyJsonInfo goods = mList.get(position);
		holder.nameTV.setText(goods.getName());
		holder.returnNumTV.setText(getBackNum(goods) + "");
		holder.allNumTV.setText("共" + goods.getNum() + "份");
		holder.moneyTV.setText("￥" + goods.getShowPrice());
		return convertView;
	}

	/**
	 * An empty backnum, as StringUtil.isEmpty judges it, counts as 0; otherwise it is parsed as a
	 * decimal integer, so "3" gives 3.
	 */
	private int getBackNum(OrderDetailByUserBodyJsonInfo goods) {
		return StringUtil.isEmpty(goods.getBacknum()) ? 0 : Integer.parseInt(goods.getBacknum());
	}

	private View.OnClickListener returnNumListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final ViewHolder holder = (ViewHolder) v.getTag();
			final int position = holder.position;
			final OrderDetailByUserBodyJsonInfo goods = mList.get(position);
			final int maxNum = StringUtil.isEmpty(goods.getNum()) ? 0 : Integer.parseInt(goods.getNum());
			UpdateNumDialog dialog = new UpdateNumDialog(v.getContext(), R.style.BaseDialog, maxNum);
			dialog.setCompleteListener(new CompleteListener() {
				@Override
				public void complete(Object obj) {
					// The string "cancel" leaves the goods untouched; any other result is cast to
					// Integer below.
					if (obj.equals("cancel")) {
						return;
					}
					// 退货数量不超过购买数量
					int num = Math.min((Integer) obj, maxNum);
					goods.setBacknum(num + "");
					notifyDataSetChanged();
					if (listener != null) {
						listener.backNumChangeListener(position, goods);
					}
				}
			});
			dialog.setTitle("退货数量");
			dialog.setInitNum(getBackNum(goods));
			dialog.show();
		}
	};

	private static class ViewHolder {
		int position;
		TextView nameTV;
		TextView returnNumTV;
		TextView allNumTV;
		TextView moneyTV;
	}
}
