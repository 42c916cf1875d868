package com.ixvitro.cube.views.loadmore;

/**************************************************************
 * 
 * @filename：LoadMoreContainer.java
 * @description: 加载更多容器
 * 
 **************************************************************/
public interface LoadMoreContainer {

	void setAutoLoadMore(boolean autoLoadMore);

	// 添加默认的底部加载更多View
	void useDefaultHeader();

	void setLoadMoreHandler(LoadMoreHandler loadMoreHandler);

	void loadMoreFinish(boolean emptyResult, boolean hasMore);

	void loadMoreError(int errorCode, String errorMessage);
}
