/*
 * Gives the help center type screen the same keyboard handling. Any scroll state change of its
 * list hides the search box keyboard, while onScroll is left empty.
 */
package com.valvavia.cyvelix;

import android.widget.AbsListView;

import com.cyvelix.util.CommonUtils;

/**
 * 帮助中心
 */
class HelpCenterTypeScrollListener implements AbsListView.OnScrollListener {
     final HelpCenterTypeActivity activity;

     HelpCenterTypeScrollListener(HelpCenterTypeActivity activity) {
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
