/*
 * Decides whether a list content view may start a pull-down, which happens only when the list is
 * scrolled fully to the top.
 */
package com.ixvitro.cube.views.ptr;

import android.view.View;
import android.widget.AbsListView;

/**************************************************************
 * 
 * @filename：PtrDefaultHandler.java
 * @description: 默认的下拉判断：内容已在顶部时才可下拉
 * 
 **************************************************************/
public class PtrDefaultHandler {

	// content 是列表：没有项，或第一项完整显示时可下拉
	public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
		AbsListView list = (AbsListView) content;
		// && binds tighter than ||, so pulling is allowed for an empty list, or when item 0 is
		// visible and its top is not above the list's top padding; content must be an AbsListView.
		return list.getChildCount() == 0 || list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}
}
