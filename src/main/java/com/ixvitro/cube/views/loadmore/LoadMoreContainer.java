package com.ixvitro.cube.views.loadmore;

/**************************************************************
 * 
 * @filename：LoadMoreContainer.java
 * @description: 加载更多容器（LoadMoreHandler 回调时传入）
 * 
 **************************************************************/
public interface LoadMoreContainer {
}
