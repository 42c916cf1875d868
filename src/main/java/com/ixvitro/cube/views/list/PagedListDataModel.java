/*
 * Base class for a paged data source. Callers ask for the first or the next page, the subclass
 * fetches data in doQueryData, and it reports back through setRequestResult or setRequestFail. The
 * first-page flag set in between decides whether the result replaces or extends the data.
 */
package com.ixvitro.cube.views.list;

import java.util.List;

/**************************************************************
 * 
 * @filename：PagedListDataModel.java
 * @description: 分页数据源，子类在 doQueryData 中按已有数据决定请求哪一页
 * 
 **************************************************************/
public abstract class PagedListDataModel<T> {

	/**
	 * Subclasses must assign this before a result arrives, because setRequestResult writes into
	 * it.
	 */
	protected ListPageInfo<T> mListPageInfo;

	// 进行中的请求是首页请求
	private boolean mFirstPage;

	protected abstract void doQueryData();

	public void queryFirstPage() {
		mFirstPage = true;
		doQueryData();
	}

	public void queryNextPage() {
		mFirstPage = false;
		doQueryData();
	}

	protected void setRequestResult(List<T> list, boolean hasMore) {
		mListPageInfo.setResult(list, hasMore, mFirstPage);
		mFirstPage = false;
	}

	// 请求失败：数据保持不变
	protected void setRequestFail() {
		mFirstPage = false;
	}

	public ListPageInfo<T> getListPageInfo() {
		return mListPageInfo;
	}
}
