/*
 * A vertical container that turns scrolling to the end of its first child list into load-more
 * requests. It listens to the list's scrolling and calls the LoadMoreHandler through tryLoadMore.
 * Its loading, has-more and error flags keep requests from overlapping. The caller reports the
 * outcome with loadMoreFinish or loadMoreError, which clear the loading flag and set the footer
 * text. Subclasses decide how the footer is attached to their kind of list.
 */
package com.ixvitro.cube.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.cube.views.ptr.util.LocalDisplay;
import com.ixvitro.xiaocai.R;

/**************************************************************
 * 
 * @filename：LoadMoreContainerBase.java
 * @description: 加载更多容器的公共部分，列表是它的第一个子View
 * 
 **************************************************************/
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer,
		AbsListView.OnScrollListener {

	protected AbsListView mAbsListView;
	private TextView mFooterView;
	private LoadMoreHandler mLoadMoreHandler;
	private boolean mAutoLoadMore = true;
	private boolean mLoading;
	/**
	 * Starts false, so auto-loading does nothing until loadMoreFinish reports that more data
	 * exists.
	 */
	private boolean mHasMore;
	private boolean mError;

	public LoadMoreContainerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout must place an AbsListView as the first child, or this cast fails.
		mAbsListView = (AbsListView) getChildAt(0);
		mAbsListView.setOnScrollListener(this);
	}

	// 把底部View加到列表
	protected abstract void addFooterView(View view);

	// 添加默认的底部加载更多View
	public void useDefaultHeader() {
		// mFooterView is only created here, while loadMoreFinish, loadMoreError and tryLoadMore
		// set its text, so this method must run before them.
		mFooterView = new TextView(getContext());
		mFooterView.setGravity(Gravity.CENTER);
		int padding = LocalDisplay.dp2px(12);
		mFooterView.setPadding(0, padding, 0, padding);
		// Uses AbsListView layout params because the footer lives inside the list, not inside this
		// LinearLayout.
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tryLoadMore();
			}
		});
		addFooterView(mFooterView);
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
		mLoadMoreHandler = loadMoreHandler;
	}

	public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
		mLoading = false;
		mError = false;
		mHasMore = hasMore;
		mFooterView.setText(hasMore ? R.string.cube_views_load_more_click_to_load_more
				: emptyResult ? R.string.cube_views_load_more_loaded_empty : R.string.cube_views_load_more_loaded_no_more);
	}

	// 显示错误信息，点击底部重试
	public void loadMoreError(int errorCode, String errorMessage) {
		mLoading = false;
		mError = true;
		mFooterView.setText(errorMessage);
	}

	private void tryLoadMore() {
		// Goes ahead only when idle, when more data exists or the last attempt failed, and when a
		// handler is set; after an error, a tap retries even if mHasMore is false.
		if (mLoading || !(mHasMore || mError) || mLoadMoreHandler == null) {
			return;
		}
		// The flag is set before the handler runs, so scroll events during the request cannot
		// start a second one.
		mLoading = true;
		mError = false;
		mFooterView.setText(R.string.cube_views_load_more_loading);
		mLoadMoreHandler.onLoadMore(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 自动加载：滚到最后一项时；出错后只能点击重试
		if (mAutoLoadMore && !mError && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			tryLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 只关心滚动位置
	}
}
