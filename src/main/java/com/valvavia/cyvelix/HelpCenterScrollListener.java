/*
 * Hides the help center search box's keyboard on every scroll state change of the list, so
 * starting a scroll dismisses it. Per-frame onScroll does nothing.
 */
package com.valvavia.cyvelix;

import android.widget.AbsListView;

import com.cyvelix.util.CommonUtils;

/**
 * 帮助中心
 */
class HelpCenterScrollListener implements AbsListView.OnScrollListener {
     final HelpCenterActivity activity;

     HelpCenterScrollListener(HelpCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CommonUtils.hideKeyboard(activity.activity, activity.etSearchContent);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }
}
