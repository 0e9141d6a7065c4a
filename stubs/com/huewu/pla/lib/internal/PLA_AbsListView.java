/*
 * Stand-in for com.huewu.pla.lib.internal.PLA_AbsListView, a waterfall-list library that no
 * registry serves. Built on plain views: a scroll view whose items (from a ListAdapter) are laid
 * in columns, each item going to the shortest column, with a scroll listener told which items
 * show and whether the list is idle, touched or flung.
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class PLA_AbsListView extends ScrollView {

	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = 0;
		int SCROLL_STATE_TOUCH_SCROLL = 1;
		int SCROLL_STATE_FLING = 2;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}

	/** Holds, top to bottom, what a subclass puts first, the columns, and what it adds last. */
	protected final LinearLayout body;
	private final LinearLayout[] columns;
	private final int[] columnHeights;
	private final ArrayList<View> items = new ArrayList<View>();
	private ListAdapter adapter;
	private OnScrollListener scrollListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private boolean touching;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			layoutItems();
		}

		@Override
		public void onInvalidated() {
			layoutItems();
		}
	};

	private final Runnable idle = new Runnable() {
		@Override
		public void run() {
			setScrollState(OnScrollListener.SCROLL_STATE_IDLE);
		}
	};

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		LinearLayout row = new LinearLayout(context);
		columns = new LinearLayout[2];
		columnHeights = new int[columns.length];
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		body.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter listAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = listAdapter;
		items.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		layoutItems();
	}

	/** As a list does, tells the new listener at once which items show. */
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
		reportScroll();
	}

	/** Lays every item anew, each under the shortest column, reusing the views it had. */
	private void layoutItems() {
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		Arrays.fill(columnHeights, 0);
		int count = adapter == null ? 0 : adapter.getCount();
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int widthSpec = MeasureSpec.makeMeasureSpec(width / columns.length, MeasureSpec.EXACTLY);
		ArrayList<View> old = new ArrayList<View>(items);
		items.clear();
		for (int i = 0; i < count; i++) {
			int shortest = 0;
			for (int c = 1; c < columns.length; c++) {
				if (columnHeights[c] < columnHeights[shortest]) {
					shortest = c;
				}
			}
			View view = adapter.getView(i, i < old.size() ? old.get(i) : null, columns[shortest]);
			columns[shortest].addView(view);
			view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			columnHeights[shortest] += view.getMeasuredHeight();
			items.add(view);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		reportScroll();
	}

	/** Tells the listener the first and the count of the items that show, in adapter order. */
	private void reportScroll() {
		if (scrollListener == null) {
			return;
		}
		int first = -1;
		int last = -1;
		int top = getScrollY();
		int bottom = top + getHeight();
		for (int i = 0; i < items.size(); i++) {
			View item = items.get(i);
			View column = (View) item.getParent();
			int itemTop = item.getTop() + column.getTop() + ((View) column.getParent()).getTop();
			if (itemTop + item.getHeight() > top && itemTop < bottom) {
				if (first < 0) {
					first = i;
				}
				last = i;
			}
		}
		int visible = first < 0 ? 0 : last - first + 1;
		scrollListener.onScroll(this, Math.max(first, 0), visible, items.size());
	}

	private void setScrollState(int state) {
		if (state != scrollState) {
			scrollState = state;
			if (scrollListener != null) {
				scrollListener.onScrollStateChanged(this, state);
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (touching) {
			setScrollState(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		} else {
			setScrollState(OnScrollListener.SCROLL_STATE_FLING);
			removeCallbacks(idle);
			postDelayed(idle, 100);
		}
		reportScroll();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		touching = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
		if (!touching) {
			removeCallbacks(idle);
			postDelayed(idle, 100);
		}
		return super.onTouchEvent(event);
	}
}
