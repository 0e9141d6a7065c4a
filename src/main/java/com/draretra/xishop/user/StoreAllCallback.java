/*
 * Applies one page of StoreResultBean data to the mAll list of StoreListActivity. A refresh or the
 * first load replaces mAllBean and installs a new StoreListAdapter. A later page is merged into
 * mAllBean, and the whole merged list is handed to the adapter again. It then shows the empty view
 * if nothing is stored, ends both indicators and dismisses progress.
 */
package com.draretra.xishop.user;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.StoreResultBean;

class StoreAllCallback implements ApiRequests.ResultCallback {

	final StoreListActivity activity;
	StoreAllCallback(StoreListActivity _activity){
		activity = _activity;
	}
	@Override
	public void onResponse(BaseResultBean baseBean) {
		if (baseBean.isSuccess()) {

			// A pull-to-refresh or a missing adapter means this page replaces everything shown.
			if (activity.mAllPullToRefreshListView.isRefreshing() || activity.mAllAdapter == null) {
				activity.mAllBean = (StoreResultBean) baseBean;
				activity.mAllAdapter = new StoreListAdapter(activity);
				activity.mAllAdapter.setStores(activity.mAllBean.storeBeans);
				activity.mAllListView.setAdapter(activity.mAllAdapter);
			} else {
				activity.mAllBean.merge((StoreResultBean) baseBean);
				// setStores regroups beans into two-per-row lists, so it must run again after each
				// merge before notifying.
				activity.mAllAdapter.setStores(activity.mAllBean.storeBeans);
				activity.mAllAdapter.notifyDataSetChanged();
			}
			// The check uses the incoming page, not the merged total. Example: 30 beans keep
			// load-more on, and 7 turn it off.
			activity.mAllPullToRefreshListView.setHasMore(((StoreResultBean) baseBean).storeBeans.size() == 30);
		} else {
			App.showShortToast(baseBean.msg);
		}
		// 判断是否有数据
		if (activity.mAllBean == null || activity.mAllBean.storeBeans == null
				|| activity.mAllBean.storeBeans.size() == 0) {
			// This callback only shows the empty view; it does not hide it when data arrives.
			activity.mViewEmptyAll.setVisibility(View.VISIBLE);
		}
		activity.mAllPullToRefreshListView.onRefreshComplete();
		activity.mAllPullToRefreshListView.onLoadMoreComplete();
		// Progress is dismissed on every response, whether it succeeded or failed.
		activity.dismissProgress();
	}

}
