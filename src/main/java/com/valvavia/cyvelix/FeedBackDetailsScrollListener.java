/*
 * Hides the reply box's soft keyboard on the details screen whenever the conversation list changes
 * scroll state. Per-frame onScroll events do nothing.
 */
package com.valvavia.cyvelix;

import android.widget.AbsListView;

import com.cyvelix.util.CommonUtils;

class FeedBackDetailsScrollListener implements AbsListView.OnScrollListener {
     final FeedBackDetailsActivity activity;

     FeedBackDetailsScrollListener(FeedBackDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // This runs on each state change, including the start of a drag or fling.
        CommonUtils.hideKeyboard(activity.activity, activity.etContent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }
}
