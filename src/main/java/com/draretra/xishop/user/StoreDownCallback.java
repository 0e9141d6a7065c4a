/*
 * Applies one page of StoreResultBean data to the mDown list of StoreListActivity. On a refresh or
 * the first load it replaces mDownBean and creates a new StoreListAdapter. Otherwise it merges the
 * page and re-feeds the merged list to the adapter. It then sets load-more from the page size,
 * shows mViewEmptyDown when nothing is stored, ends both indicators and dismisses progress.
 */
package com.draretra.xishop.user;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.StoreResultBean;

class StoreDownCallback implements ApiRequests.ResultCallback {

	final StoreListActivity activity;
	StoreDownCallback(StoreListActivity _activity){
		activity = _activity;
	}
	@Override
	public void onResponse(BaseResultBean baseBean) {
		if (baseBean.isSuccess()) {
			System.out.println("降价数据为:"+baseBean);
			// Either a pull-to-refresh or the absence of an adapter makes this page the new start
			// of the list.
			if (activity.mDownPullToRefreshListView.isRefreshing() || activity.mDownAdapter == null) {
				activity.mDownBean = (StoreResultBean) baseBean;
				activity.mDownAdapter = new StoreListAdapter(activity);
				activity.mDownAdapter.setStores(activity.mDownBean.storeBeans);
				activity.mDownListView.setAdapter(activity.mDownAdapter);
			} else {
				activity.mDownBean.merge((StoreResultBean) baseBean);
				// The adapter keeps its own row grouping, so it needs the merged list passed again
				// before notifyDataSetChanged.
				activity.mDownAdapter.setStores(activity.mDownBean.storeBeans);
				activity.mDownAdapter.notifyDataSetChanged();
			}
			// Only a page of exactly 30 beans leaves load-more on. For example, 29 or 0 beans turn
			// it off.
			activity.mDownPullToRefreshListView.setHasMore(((StoreResultBean) baseBean).storeBeans.size() == 30);
		} else {
			App.showShortToast(baseBean.msg);
		}
		// 判断是否有数据
		if (activity.mDownBean == null || activity.mDownBean.storeBeans == null
				|| activity.mDownBean.storeBeans.size() == 0) {
			// Shown when no down-list data is stored; this callback never sets it back to hidden.
			activity.mViewEmptyDown.setVisibility(View.VISIBLE);
		}
		activity.mDownPullToRefreshListView.onRefreshComplete();
		activity.mDownPullToRefreshListView.onLoadMoreComplete();
		// Runs after success or failure, so the progress indicator always closes.
		activity.dismissProgress();
	}

}
