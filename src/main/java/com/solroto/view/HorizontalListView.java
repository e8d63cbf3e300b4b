/*
 * AdapterView that places every adapter item side by side at full height, scrolls with the view's
 * own scroll offset, and reports taps as item clicks. Each layout pass rebuilds all children from
 * the adapter without recycling, measures their natural widths and records the largest scroll.
 * Finger scrolling and centring on a selection are both clamped to that range. A registered
 * observer relays data changes as a new layout.
 */
package com.solroto.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列、可左右滑动的列表
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/* 选中的位置 */
	private int mSelection = -1;
	/* 下次布局时是否滚动到选中的位置 */
	private boolean mScrollToSelection;
	/**
	 * Largest allowed scrollX, set in onLayout; it is 0 when the content fits.
	 */
	private int mMaxScrollX;
	private GestureDetector mGesture;
	/**
	 * Both callbacks just request layout, because onLayout rebuilds every child from the adapter.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
			invalidate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true here lets the detector keep following the gesture, so scroll and
				// tap callbacks fire.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so adding it moves the content
				// along with the finger.
				scrollTo(clamp(getScrollX() + (int) distanceX), 0);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Child bounds are in content coordinates, so scrollX is added. A tap at x 50 with
				// scrollX 200 hits the child spanning 200-300. The child index equals the adapter
				// position because onLayout adds one child per position in order.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		// A new adapter starts from the left edge.
		scrollTo(0, 0);
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		// Children mirror adapter positions one to one, so the selection index picks the child
		// directly.
		return mSelection >= 0 && mSelection < getChildCount() ? getChildAt(mSelection) : null;
	}

	/** 选中并在下次布局时滚动到该位置 */
	@Override
	public void setSelection(int position) {
		mSelection = position;
		mScrollToSelection = true;
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Every pass discards all children. getView is then called with a null convertView, so
		// each item view is created anew.
		removeAllViewsInLayout();
		if (mAdapter == null) {
			return;
		}
		int top = getPaddingTop();
		int height = b - t - top - getPaddingBottom();
		int left = getPaddingLeft();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			// addViewInLayout adds the child without requesting another layout while this one is
			// running.
			addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(left, top, left + child.getMeasuredWidth(), top + height);
			left += child.getMeasuredWidth();
		}
		// Content ending at 900 with no right padding in a 400-wide view gives a maximum scroll of
		// 500.
		mMaxScrollX = Math.max(0, left + getPaddingRight() - (r - l));
		int scrollX = getScrollX();
		View selected = getSelectedView();
		if (mScrollToSelection && selected != null) {
			// 选中项居中显示
			scrollX = (selected.getLeft() + selected.getRight() - (r - l)) / 2;
			mScrollToSelection = false;
		}
		// Clamping also corrects a stale scroll position after the content has become narrower.
		scrollTo(clamp(scrollX), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event means children never receive touches. Taps reach items only
		// through onSingleTapUp.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}

	/**
	 * With mMaxScrollX 500, -30 becomes 0, 620 becomes 500 and 250 stays 250.
	 */
	private int clamp(int x) {
		return Math.max(0, Math.min(x, mMaxScrollX));
	}
}
