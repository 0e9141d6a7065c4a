/*
 * Callback that gets the first visible row, the number of visible rows and the list's total.
 */
package com.cyvelix.listener;

import android.widget.AbsListView;

/**
 * RefreshListView 滚动位置变化的回调
 */
public interface OnListScrollListener {

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
}
