package com.ixvitro.cube.views.ptr;

import android.view.View;

/**************************************************************
 * 
 * @filename：PtrHandler.java
 * @description: 下拉刷新回调
 * 
 **************************************************************/
public interface PtrHandler {

	// 是否可以开始下拉
	boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

	// 开始刷新
	void onRefreshBegin(PtrFrameLayout frame);
}
