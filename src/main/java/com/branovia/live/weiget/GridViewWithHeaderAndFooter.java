/*
 * GridView that adds footer views, each shown in a full-width row after all items. The caller's
 * adapter is kept in mAdapter and wrapped in FooterAdapter. The wrapper's cell count depends on
 * the column count and the number of footers, so setNumColumns and addFooterView both wrap the
 * adapter again. Footer cells hold the footer in a FullWidthLayout. The other extra cells are
 * invisible RowSpace views that copy the height of their row's first cell.
 */
package com.branovia.live.weiget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可加底部视图的 GridView：每个底部视图独占一行、横跨全部列，排在所有条目之后。
 * 适配器被包一层：末行不满时以空格补齐，再给每个底部视图一行（第一格放底部视图，其余为空格）。
 */
public class GridViewWithHeaderAndFooter extends GridView {

	private final List<View> mFooterViews = new ArrayList<View>();

	/** setNumColumns 设定的列数（父类构造时可能已从布局属性设定，故不在此初始化） */
	private int mColumns;

	/**
	 * The unwrapped adapter, kept so it can be wrapped again when columns or footers change.
	 */
	private ListAdapter mAdapter;

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mColumns = numColumns;
		if (mAdapter != null) {
			// Setting a new wrapper makes the grid reread the cell count, which changes with the
			// column count.
			super.setAdapter(new FooterAdapter(mAdapter));
		}
	}

	public void addFooterView(View v) {
		mFooterViews.add(v);
		if (mAdapter != null) {
			super.setAdapter(new FooterAdapter(mAdapter));
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
	}

	/** 列数，未设定或 AUTO_FIT 时按一列计 */
	private int getColumns() {
		// AUTO_FIT is negative and an unset count is 0, so both fall back to one column here and
		// in every cell calculation.
		return mColumns > 0 ? mColumns : 1;
	}

	/**
	 * 包装适配器：原条目在前，其后是补齐与底部视图的格子。数据变化的通知直接注册到原适配器上。
	 */
	private class FooterAdapter extends BaseAdapter {

		private final ListAdapter mInner;

		/** 各行第一格最近一次的视图，空格按它的高度测量 */
		private final SparseArray<View> mRowFirstViews = new SparseArray<View>();

		FooterAdapter(ListAdapter inner) {
			mInner = inner;
		}

		/** 原条目补齐到整行后的格子数 */
		private int getPaddedCount() {
			int count = mInner.getCount();
			// Rounds up to a whole number of rows. For example, 7 items in 3 columns give
			// (7+2)/3*3 = 9 cells, so positions 7 and 8 are padding.
			return (count + getColumns() - 1) / getColumns() * getColumns();
		}

		@Override
		public int getCount() {
			// With 9 padded cells, 3 columns and 2 footers, the count is 9+6 = 15 cells.
			return getPaddedCount() + mFooterViews.size() * getColumns();
		}

		@Override
		public Object getItem(int position) {
			return position < mInner.getCount() ? mInner.getItem(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position < mInner.getCount() ? mInner.getItemId(position) : -1;
		}

		@Override
		public boolean hasStableIds() {
			return mInner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// False because padding and footer cells are never enabled.
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			return position < mInner.getCount() && mInner.isEnabled(position);
		}

		@Override
		public int getViewTypeCount() {
			return mInner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			// 补齐格与底部视图不参与复用
			return position < mInner.getCount() ? mInner.getItemViewType(position)
					: AdapterView.ITEM_VIEW_TYPE_IGNORE;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			// The first cell of the row. For example, with 3 columns position 11 gives 9.
			int rowFirst = position - position % getColumns();
			if (position < mInner.getCount()) {
				view = mInner.getView(position, convertView, parent);
			} else if (position >= getPaddedCount() && position == rowFirst) {
				// 底部视图所在行的第一格：横跨整行
				View footer = mFooterViews.get((position - getPaddedCount()) / getColumns());
				if (footer.getParent() != null) {
					((ViewGroup) footer.getParent()).removeView(footer);
				}
				FullWidthLayout layout = new FullWidthLayout(getContext());
				layout.addView(footer);
				view = layout;
			} else {
				// Looks up the row's first cell, which was saved earlier when its view was built.
				// If no view was saved, the space measures 0 high.
				view = new RowSpace(getContext(), mRowFirstViews.get(rowFirst));
			}
			if (position == rowFirst) {
				// Saved so later cells in the same row can measure against this view.
				mRowFirstViews.put(rowFirst, view);
			}
			return view;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers go to the inner adapter, so its change notifications reach the grid.
			// Counts are recomputed on every call, so no state goes stale.
			mInner.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mInner.unregisterDataSetObserver(observer);
		}
	}

	/** 宽度取整个 GridView 的内容宽度，用来放底部视图 */
	private class FullWidthLayout extends FrameLayout {

		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Forces the grid's inner width, so the footer spans every column even though it sits
			// in a one-column cell.
			int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
					- GridViewWithHeaderAndFooter.this.getPaddingLeft()
					- GridViewWithHeaderAndFooter.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}
	}

	/** 空格：高度与本行第一格相同，使各行对齐 */
	private static class RowSpace extends View {

		private final View mRowFirst;

		RowSpace(Context context, View rowFirst) {
			super(context);
			mRowFirst = rowFirst;
			// Invisible, so the space takes room but draws nothing.
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int height = mRowFirst != null ? mRowFirst.getMeasuredHeight() : 0;
			// Takes the offered width and the height of the row's first cell, so padding and
			// footer rows stay level with their first cell.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}
}
