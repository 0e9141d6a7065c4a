/*
 * Records, during scrolling, the index the activity keeps as lastItem.
 */
package com.valvavia.cyvelix;

import android.widget.AbsListView;

import com.cyvelix.listener.OnListScrollListener;

class LookFeedBackScrollListener implements OnListScrollListener {

	final LookFeedBackActivity activity;
	LookFeedBackScrollListener(LookFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is two less than the first index past the visible range; for example, first 10 with
		// 5 visible gives 13.
		activity.lastItem = firstVisibleItem + visibleItemCount - 2;
	}
	
}
