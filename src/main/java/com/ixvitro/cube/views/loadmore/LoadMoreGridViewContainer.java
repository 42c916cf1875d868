/*
 * A load-more container whose first child must be a GridViewWithHeaderAndFooter; the footer
 * becomes a full-width footer row of that grid.
 */
package com.ixvitro.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvitro.cube.views.GridViewWithHeaderAndFooter;

/**************************************************************
 * 
 * @filename：LoadMoreGridViewContainer.java
 * @description: GridViewWithHeaderAndFooter 的加载更多容器
 * 
 **************************************************************/
public class LoadMoreGridViewContainer extends LoadMoreContainerBase {

	public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addFooterView(View view) {
		((GridViewWithHeaderAndFooter) mAbsListView).addFooterView(view);
	}
}
