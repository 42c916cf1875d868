/*
 * A factory that PagedListViewDataAdapter asks first for a new row holder, given the position
 * being created.
 */
package com.ixvitro.cube.views.list;

/**************************************************************
 * 
 * @filename：ViewHolderCreator.java
 * @description: 列表项 Holder 工厂
 * 
 **************************************************************/
public interface ViewHolderCreator<T> {

	ViewHolderBase<T> createViewHolder(int position);
}
