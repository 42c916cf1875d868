/*
 * Feeds an animated expandable list with goods types. Each GoodsTypeListJsonInfo is a group titled
 * by its big type's b_name, and the entries in its small list body are that group's children, each
 * titled by s_name. mList starts null, so setListData must be called before the list asks for
 * counts. Group and child rows reuse recycled views and look up their text view on every bind.
 */
package com.ixvitro.xiaocai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvitro.xiaocai.R;
import com.ixvitro.xiaocai.data.goods.GoodsSmallTypeListBodyJsonInfo;
import com.ixvitro.xiaocai.data.goods.GoodsTypeListJsonInfo;
import com.ixvitro.xiaocai.view.AnimatedExpandableListView.AnimatedExpandableListAdapter;

import java.util.List;

/**
 * 选择类型：大类为组，小类为子项
 */
public class TypeListAdapter extends AnimatedExpandableListAdapter {

	private LayoutInflater inflater;

	private List<GoodsTypeListJsonInfo> mList;

	public TypeListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setListData(List<GoodsTypeListJsonInfo> list) {
		mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	/**
	 * Each group needs a non-null small list with a non-null body; the child count is the size of
	 * that body.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return mList.get(groupPosition).getSmallList().getBody().size();
	}

	@Override
	public GoodsTypeListJsonInfo getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public GoodsSmallTypeListBodyJsonInfo getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getSmallList().getBody().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * A child's id is just its position within the group, so the first child of every group has id
	 * 0, and hasStableIds returns false.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_main_type_big, parent, false);
		}
		TextView nameTV = (TextView) convertView.findViewById(R.id.type_big_name);
		nameTV.setText(getGroup(groupPosition).getBigType().getB_name());
		return convertView;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_main_type_small, parent, false);
		}
		TextView nameTV = (TextView) convertView.findViewById(R.id.type_small_name);
		nameTV.setText(getChild(groupPosition, childPosition).getS_name());
		return convertView;
	}
}
