/*
 * A scrollable tab bar for a ViewPager: one TextView per page title, the selected one in the
 * selected colour with an underline of that colour. setViewPager makes the strip the pager's page
 * listener and builds the tabs, so it must come before setCurrentItem or notifyDataSetChanged;
 * callers wanting page events register on the strip, which forwards each one. Selection from the
 * pager, a tab click or setCurrentItem ends in selectTab, which records the index, restyles the
 * tabs and scrolls the chosen one to the centre.
 */
package com.ixvitro.xiaocai.view.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvitro.xiaocai.view.indicator.PageIndicator;

/**
 * 可横向滑动的 ViewPager 标签栏，选中项用选中颜色并带下划线
 * 
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements PageIndicator {
	private LinearLayout tabsContainer;
	private ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * Index of the selected tab; an index with no tab leaves all tabs in the normal colour and
	 * draws no underline.
	 */
	private int currentPosition;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF3CB035;
	private Paint indicatorPaint = new Paint();
	private int indicatorHeight;
	private int tabPadding;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to at least the strip's width; willNotDraw false is
		// needed for onDraw to run in a ViewGroup.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		float density = getResources().getDisplayMetrics().density;
		// Truncated to whole pixels: at density 1.5 the underline is 3 px and the padding 18 px.
		indicatorHeight = (int) (2 * density);
		tabPadding = (int) (12 * density);
	}

	@Override
	public void setViewPager(ViewPager view) {
		pager = view;
		// Replaces any listener already set on the pager.
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		// Selecting the tab here as well as in onPageSelected keeps the strip right even when the
		// pager sends no selection event.
		pager.setCurrentItem(item);
		selectTab(item);
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		delegatePageListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		// A pager without an adapter gives an empty strip.
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the pager is moved; the tab follows through onPageSelected.
					pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		selectTab(pager.getCurrentItem());
	}

	public void setTextColor(int color) {
		textColor = color;
		updateTabStyles();
	}

	public void setSelectedTextColor(int color) {
		selectedTextColor = color;
		updateTabStyles();
	}

	private void selectTab(int position) {
		currentPosition = position;
		updateTabStyles();
		final View tab = tabsContainer.getChildAt(position);
		if (tab != null) {
			// 布局完成后再滚动，使选中的标签居中可见
			post(new Runnable() {
				@Override
				public void run() {
					// Example: tab left 400, width 100, strip width 300 scrolls to 300; negative
					// targets for the first tabs are clamped to 0 by the scroll view.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == currentPosition ? selectedTextColor : textColor);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			indicatorPaint.setColor(selectedTextColor);
			// Tab bounds are in the row's coordinates, which match this view's scrolled content,
			// so the underline moves with its tab.
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (delegatePageListener != null) {
			delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		selectTab(position);
		if (delegatePageListener != null) {
			delegatePageListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (delegatePageListener != null) {
			delegatePageListener.onPageScrollStateChanged(state);
		}
	}
}
