/*
 * Sends a confirm-receipt request for the order tagged on the tapped button, showing progress
 * first; the callback closes that progress.
 */
package com.draretra.xishop.user.order;

import android.view.View;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.OrderBean;

class ConfirmReceiveClickListener implements View.OnClickListener {
    final OrderListAdapter adapter;

    ConfirmReceiveClickListener(OrderListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        OrderBean order = (OrderBean) view.getTag();
        // getView clears the tag on rows where confirming does not apply, so a tap with no tag
        // does nothing.
        if (order != null) {
            BaseActivity activity = (BaseActivity) adapter.context;
            activity.showProgress();
            ApiRequests.completeOrder(order.orderNo, new ConfirmReceiveCallback(this, activity, order));
        }
    }
}
