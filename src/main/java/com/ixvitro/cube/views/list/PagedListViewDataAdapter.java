/*
 * An adapter over the items of a ListPageInfo that builds each row through a ViewHolderBase. A
 * holder comes from the ViewHolderCreator when one is set; otherwise it is made by reflection from
 * the class given to setViewHolderClass. The holder is stored as the row view's tag, so recycled
 * views keep it, and showData runs on every getView.
 */
package com.ixvitro.cube.views.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**************************************************************
 * 
 * @filename：PagedListViewDataAdapter.java
 * @description: 分页列表适配器，每项由 ViewHolderBase 创建和显示
 * 
 **************************************************************/
public class PagedListViewDataAdapter<T> extends BaseAdapter {

	private ListPageInfo<T> mListPageInfo;
	private ViewHolderCreator<T> mViewHolderCreator;
	private Class<?> mViewHolderClass;
	private Object[] mViewHolderArgs;

	public void setListPageInfo(ListPageInfo<T> listPageInfo) {
		mListPageInfo = listPageInfo;
	}

	public void setViewHolderCreator(ViewHolderCreator<T> viewHolderCreator) {
		mViewHolderCreator = viewHolderCreator;
	}

	// 用 cls 唯一的公有构造方法和 args 创建 Holder（cls 是顶层类，用不到 enclosing）
	public void setViewHolderClass(Object enclosing, Class<?> cls, Object... args) {
		mViewHolderClass = cls;
		mViewHolderArgs = args;
	}

	@Override
	public int getCount() {
		// setListPageInfo must run before the list first asks for a count.
		return mListPageInfo.getDataList().size();
	}

	@Override
	public T getItem(int position) {
		return mListPageInfo.getDataList().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across inserts.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderBase<T> holder;
		if (convertView == null) {
			holder = createViewHolder(position);
			convertView = holder.createView(LayoutInflater.from(parent.getContext()));
			// Storing the holder in the tag is what lets the else branch recover it from a
			// recycled view.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderBase<T>) convertView.getTag();
		}
		holder.showData(position, getItem(position));
		return convertView;
	}

	@SuppressWarnings("unchecked")
	private ViewHolderBase<T> createViewHolder(int position) {
		if (mViewHolderCreator != null) {
			return mViewHolderCreator.createViewHolder(position);
		}
		try {
			// Calls the first public constructor with the stored args as its parameters;
			// reflection errors are rethrown unchecked.
			return (ViewHolderBase<T>) mViewHolderClass.getConstructors()[0].newInstance(mViewHolderArgs);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
