/*
 * The callback that LoadMoreContainerBase runs when a load-more starts, passing the container that
 * triggered it.
 */
package com.ixvitro.cube.views.loadmore;

/**************************************************************
 * 
 * @filename：LoadMoreHandler.java
 * @description: 加载更多回调
 * 
 **************************************************************/
public interface LoadMoreHandler {

	void onLoadMore(LoadMoreContainer loadMoreContainer);
}
