/*
 * Loads one order into the detail screen. On success, the first order in the reply becomes
 * mOrderBean, the view is built and progress data is requested. An empty order list or a failed
 * reply shows a toast and the load-failed view.
 */
package com.draretra.xishop.user.order;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderListResultBean;

class OrderDetailResponseListener implements ApiRequests.ResultCallback {

    final OrderDetailActivity activity;

    OrderDetailResponseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        if (result.isSuccess()) {
            OrderListResultBean bean = (OrderListResultBean) result;
            if (!bean.orders.isEmpty()) {
                // Only the first order is used; any others in the list are ignored.
                activity.mOrderBean = bean.orders.get(0);
                activity.prepareView();
                activity.getProgress();
            } else {
                App.showShortToast("数据异常");
                activity.showLoadFailedView();
            }
        } else {
            App.showShortToast(result.msg);
            activity.showLoadFailedView();
        }
    }
}
