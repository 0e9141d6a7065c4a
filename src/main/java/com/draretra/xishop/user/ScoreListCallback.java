/*
 * Applies one page of score records to ScoreListActivity. On a pull-to-refresh or the first load
 * it replaces mScoreBean and builds a new ScoreListAdapter. Otherwise it merges the page into
 * mScoreBean and notifies the adapter. Afterwards it sets load-more from the page size, hides the
 * footer for a short page or an empty store, and ends both indicators.
 */
package com.draretra.xishop.user;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.ScoreResultBean;

class ScoreListCallback implements ApiRequests.ResultCallback {

	final ScoreListActivity activity;
	ScoreListCallback(ScoreListActivity _activity){
		activity= _activity;
	}
	@Override
	public void onResponse(BaseResultBean baseBean) {
		if (baseBean.isSuccess()) {
			
			// A refresh, or having no adapter yet, means this page starts the list over.
			if (activity.mScorePullToRefreshListView.isRefreshing() || activity.mScoreListAdapter == null) {
				activity.mScoreBean = (ScoreResultBean) baseBean;
				if (activity.mScoreBean != null) {
					activity.mScoreListAdapter = new ScoreListAdapter(activity, activity.mScoreBean.scoreBeans);
				}
				activity.mScoreListView.setAdapter(activity.mScoreListAdapter);
			} else {
				if (baseBean != null) {
					// Later pages are folded into the stored result, and the existing adapter then
					// redraws from it.
					activity.mScoreBean.merge((ScoreResultBean) baseBean);
				}
				activity.mScoreListAdapter.notifyDataSetChanged();
			}
			// Example: a page of 30 records sets hasMore to true. A page of 12 sets it to false
			// and the footer is hidden just below.
			activity.mScorePullToRefreshListView.setHasMore(((ScoreResultBean) baseBean).scoreBeans.size() == 30);
			//如果不满足30,隐藏“点击加载更多”
			if(((ScoreResultBean) baseBean).scoreBeans.size() != 30){
				activity.mScorePullToRefreshListView.footerView.setVisibility(View.GONE);
			}
		} else {
			App.showShortToast(baseBean.msg);
		}
		// 判断是否有数据
		if (activity.mScoreBean == null || (activity.mScoreBean.scoreBeans == null || activity.mScoreBean.scoreBeans.size() == 0)) {
			// With no stored records at all, the footer is hidden whatever the page size.
			activity.mScorePullToRefreshListView.footerView.setVisibility(View.GONE);
		}
		// Both completion calls run on success and failure alike, so neither indicator is left
		// spinning.
		activity.mScorePullToRefreshListView.onRefreshComplete();
		activity.mScorePullToRefreshListView.onLoadMoreComplete();
	}
}
