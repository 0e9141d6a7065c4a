/*
 * Dialog button handler for one order. Whatever button it is attached to, it shows progress and
 * sends ApiRequests.cancelOrder for the order number.
 */
package com.draretra.xishop.user.order;

import android.content.DialogInterface;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.bean.OrderBean;

class ConfirmReceiptClickListener implements DialogInterface.OnClickListener {

    final OrderDetailActivity activity;
    final OrderBean          order;

    ConfirmReceiptClickListener(OrderDetailActivity activity, OrderBean order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The listener passes itself to the response callback, which reads the activity and the
        // order back from its fields.
        activity.showProgress();
        ApiRequests.cancelOrder(order.orderNo,
                new ConfirmReceiptResponseListener(this));
    }
}
