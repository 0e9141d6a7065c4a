/*
 * Handles each page of expired coupons for CouponListActivity. A pull-to-refresh or the first load
 * replaces the data and adapter; any other response is appended as the next page. Paging treats 30
 * rows as a full page, and both spinners are stopped after every response.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CouponResultBean;

class ExpiredCouponResponseListener implements ApiRequests.ResultCallback {
    final CouponListActivity activity;

    ExpiredCouponResponseListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            // The first load is detected here by a null bean, and a refresh also rebuilds
            // everything.
            if (activity.mExpiredPullToRefreshListView.isRefreshing() || activity.mExpiredBean == null) {
                activity.mExpiredBean = (CouponResultBean) result;
                activity.mExpiredAdapter = new CouponAdapter(activity,
                        activity.mExpiredBean.couponBeans);
                // The badge status comes from the activity's current mType.
                activity.mExpiredAdapter.setStatus(activity.mType);
                activity.mExpiredListView.setAdapter(activity.mExpiredAdapter);
            } else {
                activity.mExpiredBean.append((CouponResultBean) result);
                // 刷新ListView
                activity.mExpiredAdapter.notifyDataSetChanged();
            }
            // A full page of 30 means more may exist. A page of 12, for example, ends load-more.
            activity.mExpiredPullToRefreshListView.setHasMore(
                    ((CouponResultBean) result).couponBeans.size() == 30);
        } else {
            App.showShortToast(result.msg);
        }
        // Both completion calls run on success and on failure, so whichever gesture started the
        // request stops spinning.
        activity.mExpiredPullToRefreshListView.onRefreshComplete();

        activity.mExpiredPullToRefreshListView.onLoadMoreComplete();
    }
}
