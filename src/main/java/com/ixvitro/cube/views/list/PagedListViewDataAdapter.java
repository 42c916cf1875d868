package com.ixvitro.cube.views.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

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

	// enclosing 只在 cls 为非静态内部类时作为第一个构造参数
	public void setViewHolderClass(Object enclosing, Class<?> cls, Object... args) {
		mViewHolderClass = cls;
		if (cls.getEnclosingClass() != null && !Modifier.isStatic(cls.getModifiers())) {
			mViewHolderArgs = new Object[args.length + 1];
			mViewHolderArgs[0] = enclosing;
			System.arraycopy(args, 0, mViewHolderArgs, 1, args.length);
		} else {
			mViewHolderArgs = args;
		}
	}

	@Override
	public int getCount() {
		return mListPageInfo == null ? 0 : mListPageInfo.getDataList().size();
	}

	@Override
	public T getItem(int position) {
		return mListPageInfo.getDataList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderBase<T> holder;
		if (convertView != null && convertView.getTag() instanceof ViewHolderBase) {
			holder = (ViewHolderBase<T>) convertView.getTag();
		} else {
			holder = createViewHolder(position);
			convertView = holder.createView(LayoutInflater.from(parent.getContext()));
			convertView.setTag(holder);
		}
		holder.showData(position, getItem(position));
		return convertView;
	}

	@SuppressWarnings("unchecked")
	private ViewHolderBase<T> createViewHolder(int position) {
		if (mViewHolderCreator != null) {
			return mViewHolderCreator.createViewHolder(position);
		}
		for (Constructor<?> constructor : mViewHolderClass.getConstructors()) {
			Class<?>[] types = constructor.getParameterTypes();
			boolean match = types.length == mViewHolderArgs.length;
			for (int i = 0; match && i < types.length; i++) {
				match = mViewHolderArgs[i] == null || types[i].isInstance(mViewHolderArgs[i]);
			}
			if (match) {
				try {
					return (ViewHolderBase<T>) constructor.newInstance(mViewHolderArgs);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
			}
		}
		throw new IllegalArgumentException("no public constructor of " + mViewHolderClass.getName()
				+ " fits the given arguments");
	}
}
