/*
 * The contract for one list row: createView builds the view when no recycled view exists, and
 * showData fills it for each position it is bound to.
 */
package com.ixvitro.cube.views.list;

import android.view.LayoutInflater;
import android.view.View;

/**************************************************************
 * 
 * @filename：ViewHolderBase.java
 * @description: 列表项 Holder：创建一项的View并显示数据
 * 
 **************************************************************/
public abstract class ViewHolderBase<T> {

	public abstract View createView(LayoutInflater layoutInflater);

	public abstract void showData(int position, T itemData);
}
