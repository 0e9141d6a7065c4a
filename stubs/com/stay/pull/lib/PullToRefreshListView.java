/*
 * Stand-in for com.stay.pull.lib.PullToRefreshListView, a pull-to-refresh library that no
 * registry serves: a ListView with pull-to-refresh (see PullToRefreshBase), a footer that asks
 * for the next page when it comes into view or is tapped while there is more, an empty view, and
 * a back-to-top button shown once the list has scrolled down.
 */
package com.stay.pull.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {
	/** The load-more footer row. */
	public TextView footerView;
	private OnLoadMoreListener loadMoreListener;
	private View backToTopView;
	private boolean hasMore = true;
	private boolean loadingMore;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextColor(Color.GRAY);
		footerView.setPadding(pad, pad, pad, pad);
		footerView.setText("点击加载更多");
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		adapterView.addFooterView(footerView, null, false);
		adapterView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (backToTopView != null) {
					backToTopView.setVisibility(first > visible ? View.VISIBLE : View.GONE);
				}
				ListAdapter adapter = view.getAdapter();
				if (adapter != null && !adapter.isEmpty() && first + visible >= total) {
					loadMore();
				}
			}
		});
		setHasMore(true);
	}

	@Override
	protected ListView createAdapterView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPull() {
		ListView list = getAdapterView();
		return list.getVisibility() != View.VISIBLE || list.getChildCount() == 0
				|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private void loadMore() {
		if (hasMore && !loadingMore && !isRefreshing() && loadMoreListener != null) {
			loadingMore = true;
			footerView.setText("加载中...");
			loadMoreListener.onLoadMore();
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Whether there is a next page: the footer shows only then. */
	public void setHasMore(boolean more) {
		hasMore = more;
		footerView.setVisibility(more ? View.VISIBLE : View.GONE);
	}

	public void onLoadMoreComplete() {
		loadingMore = false;
		footerView.setText("点击加载更多");
	}

	/** Ends a load-more and says whether there is a next page. */
	public void loadMoreComplete(boolean more) {
		setHasMore(more);
		onLoadMoreComplete();
	}

	public void setListAdapter(ListAdapter adapter) {
		getAdapterView().setAdapter(adapter);
	}

	/** Shown in the list's place while its adapter is missing or empty. */
	public void setEmptyView(View emptyView) {
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		getAdapterView().setEmptyView(emptyView);
	}

	/** Shown once the list has scrolled down a screen; a tap scrolls it back to the top. */
	public void setBackToTopView(View view) {
		backToTopView = view;
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getAdapterView().setSelection(0);
			}
		});
	}
}
