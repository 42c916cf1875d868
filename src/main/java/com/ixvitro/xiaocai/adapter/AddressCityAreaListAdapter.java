/*
 * Shows a list of GetCityListBodyJsonInfo entries as rows that display only the city name, and
 * reuses a recycled row view when the list view hands one back. The constructor keeps the caller's
 * list object itself, not a copy, so when the caller changes that list it must call
 * notifyDataSetChanged for the rows to follow.
 */
package com.ixvitro.xiaocai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.data.member.GetCityListBodyJsonInfo;

import java.util.List;

/**
 * 城市/区域/街道列表适配器
 */
public class AddressCityAreaListAdapter extends BaseAdapter {

	private List<GetCityListBodyJsonInfo> mList;

	public AddressCityAreaListAdapter(List<GetCityListBodyJsonInfo> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public GetCityListBodyJsonInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address_common_list, parent, false);
		}
		TextView nameTV = (TextView) convertView.findViewById(R.id.address_list_item_name);
		nameTV.setText(mList.get(position).getCityName());
		return convertView;
	}
}
