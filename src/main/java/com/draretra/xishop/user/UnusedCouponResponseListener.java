/*
 * Handles each page of unused coupons for CouponListActivity. A pull-to-refresh or the first load
 * rebuilds the data and adapter; later responses are appended as further pages. Paging treats 30
 * rows as a full page, and both spinners stop after every response.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CouponResultBean;

class UnusedCouponResponseListener implements ApiRequests.ResultCallback {
    final CouponListActivity activity;

    UnusedCouponResponseListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            // The first load is detected here by a null adapter, and a refresh also replaces bean
            // and adapter.
            if (activity.mUnusedPullToRefreshListView.isRefreshing() || activity.mUnusedAdapter == null) {
                activity.mUnusedBean = (CouponResultBean) result;
                activity.mUnusedAdapter = new CouponAdapter(activity,
                        activity.mUnusedBean.couponBeans);
                // The badge status comes from the activity's current mType.
                activity.mUnusedAdapter.setStatus(activity.mType);
                activity.mUnusedListView.setAdapter(activity.mUnusedAdapter);
            } else {
                activity.mUnusedBean.append((CouponResultBean) result);
                // 刷新ListView
                activity.mUnusedAdapter.notifyDataSetChanged();
            }
            // Exactly 30 rows keeps load-more enabled. A short page of 7, for example, turns it
            // off.
            activity.mUnusedPullToRefreshListView.setHasMore(
                    ((CouponResultBean) result).couponBeans.size() == 30);
        } else {
            App.showShortToast(result.msg);
        }
        // Both completion calls run on success and failure, so neither the refresh nor the
        // load-more spinner is left running.
        activity.mUnusedPullToRefreshListView.onRefreshComplete();

        activity.mUnusedPullToRefreshListView.onLoadMoreComplete();
    }
}
