/*
 * Keeps search keywords in a list owned by the adapter and shows each keyword as one text row.
 * addList appends to that list and clearAll empties it. Neither method notifies the list view, so
 * callers must call notifyDataSetChanged after changing the contents.
 */
package com.ixvitro.xiaocai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索关键词列表适配器
 */
public class HistoricalSearchListAdapter extends BaseAdapter {

	private Context mContext;

	private List<String> mList = new ArrayList<String>();

	public HistoricalSearchListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Appends after the current entries with no check for repeats, so adding the same keywords
	 * twice shows each one twice.
	 */
	public void addList(List<String> list) {
		mList.addAll(list);
	}

	public void clearAll() {
		mList.clear();
	}

	public List<String> getList() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_historical_search_list_item, parent, false);
		}
		TextView keyTV = (TextView) convertView.findViewById(R.id.key_tv);
		keyTV.setText(mList.get(position));
		return convertView;
	}
}
