/*
 * Hides the search box's keyboard whenever the list's scroll state changes.
 */
package com.valvavia.cyvelix;

import android.widget.AbsListView;

import com.cyvelix.util.CommonUtils;

class HelpCenterTypeChildScrollListener implements AbsListView.OnScrollListener {

	final HelpCenterTypeChildActivity activity;
	HelpCenterTypeChildScrollListener(HelpCenterTypeChildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//关闭键盘
		CommonUtils.hideKeyboard(activity.activity, activity.etSearchContent);
	}

	/**
	 * Left empty because only state changes matter here.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

}
