/*
 * Handles the server reply to cancelling an order from the list. It hides the progress that
 * CancelOrderDialogListener showed. On success it marks the order with status 3 and redraws the
 * list, so the row then shows only the rebuy button. The server message is toasted either way.
 */
package com.draretra.xishop.user.order;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;

class CancelListedOrderCallback implements ApiRequests.ResultCallback {
    final CancelOrderDialogListener parent;
    final BaseActivity activity;

    CancelListedOrderCallback(CancelOrderDialogListener parent, BaseActivity activity) {
        this.parent = parent;
        this.activity = activity;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();

        if (result.isSuccess()) {
            parent.order.orderStatus = 3;
            parent.adapter.notifyDataSetChanged();
        }
        // The toast runs on failure too, so the user always sees the server's message.
        App.showShortToast(result.msg);
    }
}
