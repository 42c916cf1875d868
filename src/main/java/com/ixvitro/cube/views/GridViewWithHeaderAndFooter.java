/*
 * A GridView that can show header and footer views as full-width rows by wrapping the caller's
 * adapter in WrapAdapter. The wrapper lays out its cells as header rows, then the data cells
 * (padded to whole rows when footers exist), then footer rows. Each header or footer row puts its
 * view in a FullRowLayout in the first cell, stretched to the grid's content width, and fills the
 * other cells with PlaceholderViews that copy that height. The click listener maps grid positions
 * back to data positions and drops clicks on header, padding and footer cells.
 */
package com.ixvitro.cube.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**************************************************************
 * 
 * @filename：GridViewWithHeaderAndFooter.java
 * @description: 可加头部和底部的 GridView（须在 setAdapter 之前加）。
 *               每个头部/底部占一整行：第一格显示它并撑满整行，其余为同高的空格。
 *               getAdapter() 返回包装后的适配器；点击位置不含头部格子。
 * 
 **************************************************************/
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Row i of the header block shows mHeaders.get(i); the footer list works the same way after
	 * the data.
	 */
	private final List<View> mHeaders = new ArrayList<View>();
	private final List<View> mFooters = new ArrayList<View>();
	// 布局里要求的列数（测量前 getNumColumns 还不可用）；父类构造中即被赋值，故不设初值
	private int mRequestedColumns;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		// Recorded so that the wrapper's cell arithmetic has a column count before the first
		// measure.
		mRequestedColumns = numColumns;
		super.setNumColumns(numColumns);
	}

	/**
	 * Uses the measured count when it is positive; otherwise it falls back to the requested count,
	 * floored at 1 (a negative request such as auto-fit gives 1), so the divisions and modulo
	 * operations in WrapAdapter never see zero.
	 */
	private int columns() {
		int columns = getNumColumns();
		return columns > 0 ? columns : Math.max(1, mRequestedColumns);
	}

	/**
	 * Nothing tells the grid about the new row; the wrapper only counts it the next time its count
	 * is read.
	 */
	public void addHeaderView(View view) {
		mHeaders.add(view);
	}

	public void addFooterView(View view) {
		mFooters.add(view);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The wrapping is unconditional, and the cast in the click listener below relies on it.
		super.setAdapter(new WrapAdapter(adapter));
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With 3 columns and one header, cell 5 maps to data position 2, while cells 0 to
				// 2 and any padding or footer cell give -1, so the caller's listener is not
				// called.
				int dataPosition = ((WrapAdapter) getAdapter()).dataPosition(position);
				if (dataPosition >= 0) {
					listener.onItemClick(parent, view, dataPosition, id);
				}
			}
		});
	}

	// 头部/底部行的第一格：宽度为整个 GridView 的内容宽度
	private class FullRowLayout extends FrameLayout {

		FullRowLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Ignores the one-column width the grid offers and takes the grid's full inner width,
			// so the header spills over the blank placeholder cells in its row; the max(0) guards
			// the case before the grid has a measured width.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	// 空格：与同一行前一格同高
	private static class PlaceholderView extends View {

		PlaceholderView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Each placeholder copies the height of the previous child, which copies the one
			// before it, back to the row's first cell; with no parent or at index 0 the height is
			// 0.
			ViewGroup parent = (ViewGroup) getParent();
			int index = parent == null ? -1 : parent.indexOfChild(this);
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
					index > 0 ? parent.getChildAt(index - 1).getMeasuredHeight() : 0);
		}
	}

	/**
	 * Cell layout example: 2 headers, 3 columns, 7 items and 1 footer give 6 header cells, 9 data
	 * cells (7 items plus 2 blanks) and 3 footer cells, 18 in all.
	 */
	private class WrapAdapter extends BaseAdapter {

		private final ListAdapter mAdapter;

		WrapAdapter(ListAdapter adapter) {
			mAdapter = adapter;
		}

		private int headerCells() {
			return mHeaders.size() * columns();
		}

		// 有底部时数据补齐到整行，底部从新的一行开始
		private int dataCells() {
			int count = mAdapter.getCount();
			int columns = columns();
			// The expression rounds up to whole rows: 7 items and 3 columns give (7 + 2) / 3 * 3 =
			// 9.
			return mFooters.isEmpty() ? count : (count + columns - 1) / columns * columns;
		}

		int dataPosition(int position) {
			int dataPosition = position - headerCells();
			// The upper bound uses the real item count, not dataCells, so padding cells after the
			// data also give -1.
			return dataPosition >= 0 && dataPosition < mAdapter.getCount() ? dataPosition : -1;
		}

		// 头部/底部行第一格对应的View，其他格子为 null
		private View rowView(int position) {
			int columns = columns();
			if (position < headerCells()) {
				// Only a cell whose position is a multiple of columns starts a header row; with 3
				// columns, cell 3 maps to header 1 and cells 4 and 5 to placeholders.
				return position % columns == 0 ? mHeaders.get(position / columns) : null;
			}
			// Negative for data and padding cells; because counting starts after the padded data,
			// footerCell / columns picks the right footer.
			int footerCell = position - headerCells() - dataCells();
			return footerCell >= 0 && footerCell % columns == 0 ? mFooters.get(footerCell / columns) : null;
		}

		@Override
		public int getCount() {
			return headerCells() + dataCells() + mFooters.size() * columns();
		}

		@Override
		public Object getItem(int position) {
			int dataPosition = dataPosition(position);
			return dataPosition < 0 ? null : mAdapter.getItem(dataPosition);
		}

		@Override
		public long getItemId(int position) {
			int dataPosition = dataPosition(position);
			return dataPosition < 0 ? -1 : mAdapter.getItemId(dataPosition);
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header, footer and padding cells are disabled, so the grid must ask isEnabled for
			// each position.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int dataPosition = dataPosition(position);
			return dataPosition >= 0 && mAdapter.isEnabled(dataPosition);
		}

		// 数据的类型之后：整行格子、空格
		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			int dataPosition = dataPosition(position);
			if (dataPosition >= 0) {
				return mAdapter.getItemViewType(dataPosition);
			}
			// With a wrapped adapter of 1 type, data cells use type 0, full-row cells use 1 and
			// placeholders use 2, so a recycled view only returns to cells of its own kind.
			return mAdapter.getViewTypeCount() + (rowView(position) != null ? 0 : 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int dataPosition = dataPosition(position);
			if (dataPosition >= 0) {
				return mAdapter.getView(dataPosition, convertView, parent);
			}
			View row = rowView(position);
			if (row == null) {
				if (convertView == null) {
					return new PlaceholderView(getContext());
				}
				// 复用的空格要按新的一行重新测量高度
				convertView.forceLayout();
				return convertView;
			}
			// Because full-row cells have their own view type, a convertView reaching this line is
			// a FullRowLayout.
			FullRowLayout cell = convertView != null ? (FullRowLayout) convertView : new FullRowLayout(getContext());
			ViewGroup holder = (ViewGroup) row.getParent();
			// 正显示在本 GridView 里的行不挪动（测量时 GridView 会另取第一格）
			if (holder != cell && (holder == null || holder.getParent() != GridViewWithHeaderAndFooter.this)) {
				if (holder != null) {
					holder.removeView(row);
				}
				// Clears the row view that a recycled cell held for a different header or footer.
				cell.removeAllViews();
				cell.addView(row);
			}
			return cell;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go straight to the wrapped adapter, so its change notices refresh the
			// grid; the wrapper itself never notifies.
			mAdapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mAdapter.unregisterDataSetObserver(observer);
		}
	}
}
