/*
 * Holds the items gathered so far for a paged list, plus whether more pages remain.
 * PagedListDataModel writes it through setResult, and adapters read the live list from
 * getDataList.
 */
package com.ixvitro.cube.views.list;

import java.util.ArrayList;
import java.util.List;

/**************************************************************
 * 
 * @filename：ListPageInfo.java
 * @description: 分页列表的数据和是否还有下一页
 * 
 **************************************************************/
public class ListPageInfo<T> {

	private final List<T> mDataList;

	private boolean mHasMore;

	public ListPageInfo(int numPerPage) {
		// numPerPage only sets the initial capacity; the list grows with each page.
		mDataList = new ArrayList<T>(numPerPage);
	}

	// 首页结果替换已有数据，其他页追加
	void setResult(List<T> list, boolean hasMore, boolean firstPage) {
		if (firstPage) {
			mDataList.clear();
		}
		mDataList.addAll(list);
		mHasMore = hasMore;
	}

	public boolean isEmpty() {
		return mDataList.isEmpty();
	}

	public boolean hasMore() {
		return mHasMore;
	}

	public List<T> getDataList() {
		return mDataList;
	}
}
