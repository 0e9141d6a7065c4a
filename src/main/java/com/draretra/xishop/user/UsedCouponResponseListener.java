/*
 * Handles each page of used coupons for CouponListActivity. A refresh, or a response arriving
 * before any adapter exists, replaces the data and adapter; otherwise the rows are appended.
 * Load-more stays on only after a full page of 30, and both spinners stop after every response.
 */
package com.draretra.xishop.user;

import com.draretra.xishop.base.App;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.CouponResultBean;

class UsedCouponResponseListener implements ApiRequests.ResultCallback {
    final CouponListActivity activity;

    UsedCouponResponseListener(CouponListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            // A null adapter marks the first load, and a refresh also starts over.
            if (activity.mUsedPullToRefreshListView.isRefreshing() || activity.mUsedAdapter == null) {
                activity.mUsedBean = (CouponResultBean) result;
                activity.mUsedAdapter = new CouponAdapter(activity,
                        activity.mUsedBean.couponBeans);
                // The badge status comes from the activity's current mType.
                activity.mUsedAdapter.setStatus(activity.mType);
                activity.mUsedListView.setAdapter(activity.mUsedAdapter);
            } else {
                activity.mUsedBean.append((CouponResultBean) result);
                // 刷新ListView
                activity.mUsedAdapter.notifyDataSetChanged();
            }
            // Exactly 30 rows keeps load-more on. Returning 29, for example, turns it off.
            activity.mUsedPullToRefreshListView.setHasMore(
                    ((CouponResultBean) result).couponBeans.size() == 30);
        } else {
            App.showShortToast(result.msg);
        }
        // Both completion calls run regardless of outcome, so whichever gesture is in progress
        // ends.
        activity.mUsedPullToRefreshListView.onRefreshComplete();

        activity.mUsedPullToRefreshListView.onLoadMoreComplete();
    }
}
