/*
 * Handles the order-progress reply on the detail screen. It hides progress and, on success, stores
 * the result on the activity. It then fills the header's progress list with an
 * OrderProgressAdapter and a row-click listener. A failed reply leaves the list untouched.
 */
package com.draretra.xishop.user.order;

import android.widget.ListView;

import com.draretra.xishop.R;
import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderProgressResultBean;

class OrderProgressResponseListener implements
        ApiRequests.ResultCallback {

    final OrderDetailActivity        activity;

    OrderProgressResponseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();

        if (result.isSuccess()) {
            // The result is stored before the click listener is attached, because row clicks read
            // it back from the activity.
            activity.mOrderProgressResultBean = (OrderProgressResultBean) result;

            ListView progressList =
                    ((ListView) activity.mHeaderView
                            .findViewById(R.id.order_detail_progress_list));
            progressList.setOnItemClickListener(new OrderProgressItemClickListener(this));

            OrderProgressAdapter progressAdapter =
                    new OrderProgressAdapter(
                            activity,
                            activity.mOrderProgressResultBean.orderProgressBeans);
            progressList.setAdapter(progressAdapter);
        }
    }
}
