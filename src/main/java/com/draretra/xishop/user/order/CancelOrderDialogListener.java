/*
 * Runs when the user confirms the cancel dialog. It shows progress on the adapter's activity and
 * sends the cancel request for the order captured when the dialog was built. The callback then
 * closes the progress and updates the row.
 */
package com.draretra.xishop.user.order;

import android.content.DialogInterface;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.OrderBean;

class CancelOrderDialogListener implements DialogInterface.OnClickListener {
    final OrderListAdapter adapter;
    final OrderBean order;

    CancelOrderDialogListener(OrderListAdapter adapter, OrderBean order) {
        this.adapter = adapter;
        this.order = order;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter's context must be a BaseActivity, or this cast fails.
        BaseActivity activity = (BaseActivity) adapter.context;
        activity.showProgress();
        ApiRequests.cancelOrder(order.orderNo, new CancelListedOrderCallback(this, activity));
    }
}
