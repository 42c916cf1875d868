/*
 * Renders address book entries as rows. Each row shows the contact and phone on one line, the
 * joined city, area, street and detail on another, and an icon that marks the default address.
 * getView keeps a ViewHolder in the row view's tag, so a recycled row skips the findViewById
 * lookups. getList returns the same list the adapter reads, so edits made through it show after
 * notifyDataSetChanged.
 */
package com.ixvitro.xiaocai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.data.member.AddressListBodyJsonInfo;

import java.util.List;

/**
 * 地址簿列表适配器
 */
public class AddressListAdapter extends BaseAdapter {

	private List<AddressListBodyJsonInfo> mList;

	public AddressListAdapter(List<AddressListBodyJsonInfo> list) {
		mList = list;
	}

	public List<AddressListBodyJsonInfo> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public AddressListBodyJsonInfo getItem(int position) {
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
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_list, parent, false);
			holder = new ViewHolder();
			holder.locateIV = (ImageView) convertView.findViewById(R.id.item_locate_image);
			holder.namePhoneTV = (TextView) convertView.findViewById(R.id.item_name_phone);
			holder.addressTV = (TextView) convertView.findViewById(R.id.item_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressListBodyJsonInfo address = mList.get(position);
		holder.namePhoneTV.setText(address.getContactMan() + "  " + address.getPhoneNum());
		// The four parts are joined with no separator, so city "A", area "B", street "C" and
		// detail "D" show as "ABCD"; a null part shows as the text "null", which is what string
		// concatenation makes of null.
		holder.addressTV.setText(address.getCityName() + address.getAreaName() + address.getStreetName() + address.getDetail());
		// 默认地址用绿色图标标记
		holder.locateIV.setImageResource("1".equals(address.getDefaultFlag()) ? R.drawable.icon_addr_green : R.drawable.icon_addr_gray);
		return convertView;
	}

	private static class ViewHolder {
		ImageView locateIV;
		TextView namePhoneTV;
		TextView addressTV;
	}
}
