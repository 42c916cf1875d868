package com.ixvitro.cube.views.ptr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**************************************************************
 * 
 * @filename：PtrDefaultHandler.java
 * @description: 默认的下拉判断：内容已在顶部时才可下拉
 * 
 **************************************************************/
public class PtrDefaultHandler {

	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		// 加载更多容器包着的列表
		if (!(content instanceof AbsListView) && content instanceof ViewGroup
				&& ((ViewGroup) content).getChildAt(0) instanceof AbsListView) {
			content = ((ViewGroup) content).getChildAt(0);
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		return !content.canScrollVertically(-1);
	}
}
