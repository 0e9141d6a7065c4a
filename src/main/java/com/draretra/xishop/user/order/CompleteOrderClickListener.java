/*
 * Reacts to a tap on a view whose tag holds an OrderBean. It shows progress and sends a
 * complete-order request for that order number, and CancelOrderResponseListener handles the reply.
 */
package com.draretra.xishop.user.order;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.OrderBean;

class CompleteOrderClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    CompleteOrderClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        OrderBean order = (OrderBean) v.getTag();
        // A view without an OrderBean tag is ignored, and no progress is shown.
        if (order != null) {
            activity.showProgress();
            ApiRequests.completeOrder(
                    order.orderNo,
                    new CancelOrderResponseListener(this, order));
        }
    }
}
