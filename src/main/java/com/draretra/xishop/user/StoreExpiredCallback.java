/*
 * Applies one page of StoreResultBean data to the mExpired list of StoreListActivity. The first
 * load or a refresh replaces mExpiredBean and sets up a fresh StoreListAdapter, while later pages
 * are merged in and the merged list is regrouped by the adapter. Afterwards load-more is set from
 * this page's size, mViewEmptyExpired appears if nothing is stored, and the indicators and
 * progress are closed.
 */
package com.draretra.xishop.user;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.StoreResultBean;

class StoreExpiredCallback implements ApiRequests.ResultCallback {

	final StoreListActivity activity;
	StoreExpiredCallback(StoreListActivity _activity){
		activity = _activity;
	}
	@Override
	public void onResponse(BaseResultBean baseBean) {
		if (baseBean.isSuccess()) {
			// The adapter is rebuilt on refresh or first load, so a stale adapter from before the
			// refresh is dropped.
			if (activity.mExpiredPullToRefreshListView.isRefreshing() || activity.mExpiredAdapter == null) {
				activity.mExpiredBean = (StoreResultBean) baseBean;
				activity.mExpiredAdapter = new StoreListAdapter(activity);
				activity.mExpiredAdapter.setStores(activity.mExpiredBean.storeBeans);
				activity.mExpiredListView.setAdapter(activity.mExpiredAdapter);
			} else {
				activity.mExpiredBean.merge((StoreResultBean) baseBean);
				// Passing the merged list again rebuilds the adapter's two-per-row grouping to
				// include the new page.
				activity.mExpiredAdapter.setStores(activity.mExpiredBean.storeBeans);
				activity.mExpiredAdapter.notifyDataSetChanged();
			}
			// A full page of 30 beans suggests more may follow; any other count, for example 18,
			// ends load-more.
			activity.mExpiredPullToRefreshListView.setHasMore(((StoreResultBean) baseBean).storeBeans.size() == 30);
		} else {
			App.showShortToast(baseBean.msg);
		}
		// 判断是否有数据
		if (activity.mExpiredBean == null || activity.mExpiredBean.storeBeans == null
				|| activity.mExpiredBean.storeBeans.size() == 0) {
			// Made visible when there is no stored data; nothing in this callback hides it again.
			activity.mViewEmptyExpired.setVisibility(View.VISIBLE);
		}
		activity.mExpiredPullToRefreshListView.onRefreshComplete();
		activity.mExpiredPullToRefreshListView.onLoadMoreComplete();
		// Called whatever the outcome, so progress never stays on screen after a reply.
		activity.dismissProgress();
	}

}
