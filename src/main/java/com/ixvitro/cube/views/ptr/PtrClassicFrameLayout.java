/*
 * A pull-to-refresh frame whose header is a centred text line, 60 dp tall, added ahead of the
 * content from the layout. The text follows the state that PtrFrameLayout reports through
 * onPtrStateChange.
 */
package com.ixvitro.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvitro.cube.views.ptr.util.LocalDisplay;
import com.ixvitro.xiaocai.R;

/**************************************************************
 * 
 * @filename：PtrClassicFrameLayout.java
 * @description: 带文字状态头部的下拉刷新容器
 * 
 **************************************************************/
public class PtrClassicFrameLayout extends PtrFrameLayout {

	private final TextView mHeaderText;

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderText = new TextView(context);
		mHeaderText.setGravity(Gravity.CENTER);
		mHeaderText.setText(R.string.cube_ptr_pull_down_to_refresh);
		// 头部排在布局里的内容之前
		addView(mHeaderText, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(60)));
	}

	@Override
	protected void onPtrStateChange(boolean refreshing, boolean overThreshold) {
		// Refreshing takes priority over the threshold flag; below the threshold the text returns
		// to the pull prompt.
		mHeaderText.setText(refreshing ? R.string.cube_ptr_refreshing
				: overThreshold ? R.string.cube_ptr_release_to_refresh : R.string.cube_ptr_pull_down_to_refresh);
	}
}
