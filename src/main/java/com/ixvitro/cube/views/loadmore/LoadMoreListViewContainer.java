/*
 * A load-more container whose first child must be a ListView; the footer is added as a list
 * footer.
 */
package com.ixvitro.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**************************************************************
 * 
 * @filename：LoadMoreListViewContainer.java
 * @description: ListView 的加载更多容器
 * 
 **************************************************************/
public class LoadMoreListViewContainer extends LoadMoreContainerBase {

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addFooterView(View view) {
		// 底部不作为列表项被点击
		((ListView) mAbsListView).addFooterView(view, null, false);
	}
}
