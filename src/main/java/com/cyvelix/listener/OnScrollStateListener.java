/*
 * Callback that gets the list's new AbsListView scroll state: idle, touch scroll or fling.
 */
package com.cyvelix.listener;

import android.widget.AbsListView;

/**
 * RefreshListView 滚动状态变化的回调
 */
public interface OnScrollStateListener {

    void onScrollStateChanged(AbsListView view, int scrollState);
}
