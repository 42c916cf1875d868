/*
 * Shows the goods of an order, one row per OrderDetailByUserBodyJsonInfo with its name, quantity
 * and price. The adapter owns the list, which grows only through addList. Rows are inflated with
 * the context passed to the constructor and keep a ViewHolder in their tag, so recycled rows skip
 * the repeated view lookups.
 */
package com.ixvitro.xiaocai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.data.order.OrderDetailByUserBodyJsonInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情中的商品列表适配器
 */
public class OrderDetailGoodsListAdapter extends BaseAdapter {

	private Context mContext;

	private List<OrderDetailByUserBodyJsonInfo> mList = new ArrayList<OrderDetailByUserBodyJsonInfo>();

	public OrderDetailGoodsListAdapter(Context context) {
		mContext = context;
	}

	public void addList(List<OrderDetailByUserBodyJsonInfo> list) {
		mList.addAll(list);
	}

	public List<OrderDetailByUserBodyJsonInfo> getList() {
		return mList;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_goods_list, parent, false);
			holder = new ViewHolder();
			holder.nameTV = (TextView) convertView.findViewById(R.id.goods_name);
			holder.numTV = (TextView) convertView.findViewById(R.id.goods_num);
			holder.priceTV = (TextView) convertView.findViewById(R.id.goods_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderDetailByUserBodyJsonInfo goods = mList.get(position);
		holder.nameTV.setText(goods.getName());
		// getNum returns a String; OrderReturnListAdapter passes the same value to
		// Integer.parseInt. It is therefore set as text here, whereas an int would be taken by
		// setText as a resource id.
		holder.numTV.setText(goods.getNum());
		holder.priceTV.setText("￥" + goods.getShowPrice());
		return convertView;
	}

	private static class ViewHolder {
		TextView nameTV;
		TextView numTV;
		TextView priceTV;
	}
}
