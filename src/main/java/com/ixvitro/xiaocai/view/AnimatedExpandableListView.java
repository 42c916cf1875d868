/*
 * An ExpandableListView whose adapter fades in the child rows of a group just expanded. The
 * adapter remembers one group in animatingGroup, set when the list expands a group or by
 * notifyGroupExpanded, and each child view built for that group gets a 300 ms alpha fade until the
 * last child is built.
 */
package com.ixvitro.xiaocai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 展开时子项渐显的 ExpandableListView
 * 
 */
public class AnimatedExpandableListView extends ExpandableListView {

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 子类实现 getRealChildView，刚展开的组的子项会渐显
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
		private static final int ANIMATION_DURATION = 300;
		// 正在展开动画的组，-1 表示没有
		private int animatingGroup = -1;

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent);

		/**
		 * Final so every child passes the fade check; subclasses fill their views in
		 * getRealChildView.
		 */
		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			if (groupPosition == animatingGroup) {
				Animation animation = new AlphaAnimation(0f, 1f);
				animation.setDuration(ANIMATION_DURATION);
				view.startAnimation(animation);
				// Once the last child has been built the group stops animating, so later scrolls
				// or redraws show it without fading.
				if (isLastChild) {
					animatingGroup = -1;
				}
			}
			return view;
		}

		@Override
		public void onGroupExpanded(int groupPosition) {
			super.onGroupExpanded(groupPosition);
			notifyGroupExpanded(groupPosition);
		}

		/**
		 * 通知该组已展开（如子项数据刚加载完），下次绘制时子项渐显
		 */
		public void notifyGroupExpanded(int groupPosition) {
			animatingGroup = groupPosition;
		}
	}
}
