/*
 * Handles the reply to a confirm-receipt request. It dismisses the progress that
 * ConfirmReceiveClickListener showed. On success it sets the order's status to 5 and redraws the
 * list, so the row switches to the rebuy button. The server message is toasted in both outcomes.
 */
package com.draretra.xishop.user.order;

import com.draretra.xishop.base.ApiRequests;
import com.draretra.xishop.base.App;
import com.draretra.xishop.base.BaseActivity;
import com.draretra.xishop.bean.BaseResultBean;
import com.draretra.xishop.bean.OrderBean;

class ConfirmReceiveCallback implements ApiRequests.ResultCallback {
    final ConfirmReceiveClickListener clickListener;
    final BaseActivity activity;
    final OrderBean order;

    ConfirmReceiveCallback(ConfirmReceiveClickListener clickListener, BaseActivity activity, OrderBean order) {
        this.clickListener = clickListener;
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onResponse(BaseResultBean result) {
        activity.dismissProgress();
        if (result.isSuccess()) {
            // This is the same OrderBean that getView tagged from the adapter's list, so changing
            // it here updates the row without reloading.
            order.orderStatus = 5;
            clickListener.adapter.notifyDataSetChanged();
        }
        App.showShortToast(result.msg);
    }
}
